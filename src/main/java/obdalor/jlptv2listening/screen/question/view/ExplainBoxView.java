/*
 * Panel that shows an explanation title and text, with a progress bar while loading.
 * setExplanation switches between the loading and loaded states, and the close button hides the
 * whole panel.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import obdalor.jlptn3listening.R;

public class ExplainBoxView extends ConstraintLayout {
    public static final int defaultMode = 0;

    public TextView titleText;
    public TextView contentText;
    public LinearProgressIndicator progressIndicator;

    public ExplainBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * loading=true is the loading state: the content is blanked and an indeterminate bar runs.
     * false shows the content, hides the bar and sets it to 100 without animation.
     */
    public final void setExplanation(String title, String content, boolean loading) {
        // The title is set in both states, so it can show while the content is still loading. Call
        // only after onFinishInflate, which finds the three child views.
        titleText.setText(title);
        contentText.setText(loading ? "" : content);

        progressIndicator.setVisibility(
            loading? View.VISIBLE
                : View.GONE
        );

        if (loading) {
            progressIndicator.setIndeterminate(true);
        }

        else {
            progressIndicator.setProgressCompat(100, false);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.txtTitle);
        contentText = findViewById(R.id.txtExplainContent);

        progressIndicator = findViewById(R.id.indicatorExplain);
        // Closing only sets this panel GONE and does not clear its text, so showing it again shows
        // the last explanation.
        findViewById(R.id.closeExplainBoxButton).setOnClickListener(v -> {
            setVisibility(View.GONE);
        });
    }
}

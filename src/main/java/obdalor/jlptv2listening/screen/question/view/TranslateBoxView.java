/*
 * Panel with a WebView that has JavaScript turned on and a close button that hides the panel; it
 * loads no page itself.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import obdalor.jlptn3listening.R;

public class TranslateBoxView extends ConstraintLayout {
    public static final int defaultMode = 0;

    public WebView webView;

    public TranslateBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        webView = findViewById(R.id.translateWebView);
        webView.getSettings().setJavaScriptEnabled(true);

        findViewById(R.id.closeTranslateBoxButton).setOnClickListener(v -> {
            // Hiding keeps the WebView and its page, so showing the panel again shows the same
            // content.
            setVisibility(View.GONE);
        });
    }
}

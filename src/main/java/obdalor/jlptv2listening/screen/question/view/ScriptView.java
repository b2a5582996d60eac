/*
 * Layout holding one selectable JLPTTextView for the script and one image button; both are found
 * after inflation and exposed through getters.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import obdalor.jlptn3listening.R;

public class ScriptView extends ConstraintLayout {
    public JLPTTextView scriptText;

    public AppCompatImageButton button;

    /**
     * Both getters return null until onFinishInflate has run.
     */
    public AppCompatImageButton getButton() {
        return button;
    }
    public JLPTTextView getTextView() {
        return scriptText;
    }

    public ScriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        button = findViewById(R.id.button);
        scriptText = findViewById(R.id.textView);
    }
}

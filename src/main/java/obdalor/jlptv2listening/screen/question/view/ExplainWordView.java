/*
 * Text view subclass that adds no behaviour of its own beyond the standard two-argument layout
 * constructor.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ExplainWordView extends AppCompatTextView {
    public ExplainWordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

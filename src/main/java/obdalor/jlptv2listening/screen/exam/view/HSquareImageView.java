/*
 * Image view whose height always equals its width: it measures normally, then reuses the measured
 * width for both sides.
 */
package obdalor.jlptv2listening.screen.exam.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class HSquareImageView extends AppCompatImageView {
    public HSquareImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass runs first so getMeasuredWidth holds the resolved width; a width of 300
        // gives 300×300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // Force square
    }
}

/*
 * Panel for offline dictionary results: a title, a result text and a horizontal list of words
 * backed by a DictAdapter. The adapter's click handler and the close button's handler are both
 * built with this view, and the integers 0 and 1 tell them apart.
 */
package obdalor.jlptv2listening.screen.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import obdalor.jlptn3listening.R;

import dict.DictAdapter;
import dict.DictClickHandler;
import dict.DictWordListener;

public class OfflineDictBoxView extends ConstraintLayout {
    public static final int defaultMode = 0;

    public TextView titleText;
    public TextView resultText;

    public RecyclerView wordList;

    public final DictAdapter wordAdapter = new DictAdapter(new DictClickHandler(this, 0));

    /**
     * Stored by setListener; this class itself never reads it.
     */
    public DictWordListener listener;

    public OfflineDictBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        titleText = findViewById(R.id.txtOfflineDictTitle);
        resultText = findViewById(R.id.txtOfflineDictResult);

        wordList = findViewById(R.id.wordListRecycler);
        // Words scroll left to right in a single row, not reversed.
        wordList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        wordList.setAdapter(wordAdapter);

        findViewById(R.id.closeOfflineBoxButton).setOnClickListener(new DictClickHandler(OfflineDictBoxView.this, 1));
    }

    public void setListener(DictWordListener listener){
        this.listener = listener;
    }
}

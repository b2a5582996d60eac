/*
 * List row for one set: after inflation it finds its name text, summary link button, download
 * button and status text, and wires both buttons to click handlers built from this view. The
 * handlers are final fields created with the view, so rebinding a row changes only its public
 * fields (listeners, index and flags) and not the click wiring.
 */
package obdalor.jlptv2listening.screen.all_mondai_shu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.melrotia.DownloadRequestListener;

import app.listener.MelroTiaClickListener;

import obdalor.jlptn3listening.R;

import app.summary.ItemClickListener;

public class MelroTiaListItemView extends ConstraintLayout {
    public ItemClickListener summaryClickListener;
    public DownloadRequestListener downloadClickListener;

    public TextView nameText;
    public AppCompatTextView downloadStatus;

    /**
     * Stays 0 until setMelroTiaIndex is called.
     */
    public int melroTiaIndex;

    public AppCompatImageButton linkToSummaryButton;
    public AppCompatButton downloadButton;

    /**
     * Row state flags, all false on a new view; nothing in this class reads or changes them.
     */
    public boolean downloadInProgress = false;
    public boolean summaryOpen = false;
    // Set by the adapter when it has no listener for the button, which then stays gone.
    public boolean summaryHidden = false;
    public boolean downloadHidden = false;
    // The part of the row that the adapter dims while the set is not ready: its name.
    public View content;

    /**
     * Two handlers of one class, told apart by the integer passed with this view: 0 goes to the
     * summary link button and 1 to the download button, as onFinishInflate attaches them.
     */
    public final MelroTiaClickListener summaryButtonClickHandler = new MelroTiaClickListener(this, 0);
    public final MelroTiaClickListener downloadButtonClickHandler = new MelroTiaClickListener(this, 1);

    public int getMelroTiaIndex() {
        return melroTiaIndex;
    }

    public TextView getTxtName() {
        return nameText;
    }

    public MelroTiaListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        nameText = findViewById(R.id.melroTiaName);
        // content and nameText refer to one and the same TextView, not to two separate views.
        content = nameText;
        linkToSummaryButton = findViewById(R.id.melroTiaLinkToSummaryButton);
        // Each button gets its listener once, here; later changes go through the listener fields,
        // not through new click wiring.
        linkToSummaryButton.setOnClickListener(summaryButtonClickHandler);
        downloadButton = findViewById(R.id.melroTiaDownloadButton);
        downloadButton.setOnClickListener(downloadButtonClickHandler);
        downloadStatus = findViewById(R.id.melroTiaDownloadStatus);
    }

    public void setMelroTiaIndex(int melroTiaIndex) {
        this.melroTiaIndex = melroTiaIndex;
    }

    public void setSummaryClickListener(ItemClickListener listener) {
        this.summaryClickListener = listener;
    }

    public void setDownloadClickListener(DownloadRequestListener listener) {
        this.downloadClickListener = listener;
    }
}

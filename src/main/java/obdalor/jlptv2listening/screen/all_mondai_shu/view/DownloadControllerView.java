/*
 * Wraps a download row layout: after inflation it holds the status text, range label, action
 * button and progress bar, and setPaused swaps the button icon between a download icon and a
 * cancel icon when the paused state changes.
 */
package obdalor.jlptv2listening.screen.all_mondai_shu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import obdalor.jlptn3listening.R;

public class DownloadControllerView extends ConstraintLayout {
    public TextView statusText;
    public TextView downloadFromToLabel;
    public ImageButton downloadButton;
    public ProgressBar downloadProgressBar;

    /**
     * Starts true, so a first setPaused(true) changes nothing and the button keeps the icon the
     * layout gave it.
     */
    public boolean paused = true;

    public ImageButton getDownloadButton() {
        return downloadButton;
    }
    public ProgressBar getDownloadProgressBar() {
        return downloadProgressBar;
    }
    public TextView getLblDownloadFromTo(){
        return downloadFromToLabel;
    }

    public TextView getTextView() {
        return statusText;
    }

    public DownloadControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        downloadButton = findViewById(R.id.fileDownloadButton);
        downloadProgressBar = findViewById(R.id.downloadProgressBar);
        statusText = findViewById(R.id.txtStatus);
        downloadFromToLabel = findViewById(R.id.lblDownloadFromTo);
    }

    /**
     * Acts only on a real change. From paused, setPaused(false) shows the cancel icon, and a
     * second setPaused(false) does nothing. It needs onFinishInflate to have run, since
     * downloadButton is null before that.
     */
    public void setPaused(boolean pause) {
        if (paused != pause) {
            paused = pause;
            if (paused) {
                downloadButton.setImageResource(R.drawable.ic_file_download);
            } else {
                downloadButton.setImageResource(R.drawable.ic_cancel);
            }
        }
    }

}

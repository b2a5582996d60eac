/*
 * Lets the user scrub playback with a SeekBar: moves the user makes seek the fragment's player
 * when it exists, and touch start and stop do nothing.
 */
package explain;

import android.widget.SeekBar;

import androidx.media3.common.Player;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final QuestionFragment fragment;

    public SeekListener(QuestionFragment questionFragment) {
        this.fragment = questionFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code has fromUser false, so updating the bar programmatically never
        // causes a seek.
        if (fromUser) {
            Player player = this.fragment.player;
            if (player != null) {
                // Progress is passed straight in as milliseconds, so the bar's range has to be in
                // milliseconds.
                player.seekTo(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * One click listener class serves the question screen's controls, and the action passed to the
 * constructor picks the behavior in onClick. Action 0 toggles the current mondai's bookmark and 1
 * opens the speed dialog. Action 2 plays, pauses or reloads, 3 calls advanceMondai, 4 steps back
 * one mondai, 5 and 6 seek five seconds back or forward, 7 and 8 toggle the script pane, and any
 * other value cycles the repeat setting. It reads and changes state held by QuestionFragment
 * (player, mondaiPosition, melroTia, scriptContainerPane) and calls back into the fragment to
 * reload or refresh its views.
 */
package explain;

import android.app.AlertDialog;
import android.view.View;

import androidx.media3.common.Player;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.MelroTia;

// Click handler for the question screen's controls; the action selects the control.
public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final QuestionFragment fragment;

    public ControlClickListener(QuestionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QuestionFragment questionFragment;
        Player player;
        View pane;
        int visibility;
        switch (this.action) {
            case 0:
                questionFragment = this.fragment;
                if (questionFragment.mondaiPosition != null) {
                    MondaiRepository repo = MondaiRepository.INSTANCE;
                    String sectionName = repo.getMelroTia(questionFragment.mondaiPosition.shuIndex).getName();
                    String mondaiName = repo.getMondaiName(questionFragment.mondaiPosition);
                    // try-with-resources closes the store's database handle once the toggle is
                    // done.
                    try (BookmarkStore bookmarkStore = new BookmarkStore()) {
                        // Writes the negation of the current state, so an unset bookmark becomes
                        // true and a set one has its key deleted.
                        bookmarkStore.setBookmarked(sectionName, mondaiName, !bookmarkStore.isBookmarked(sectionName, mondaiName));
                    }
                }
                // Refreshes even when mondaiPosition is null and nothing was toggled.
                questionFragment.updateRepeatAndBookmark();
                return;
            case 1:
                questionFragment = this.fragment;
                // The dialog is built from the clicked view's context.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(R.string.question_label_select_speed);
                // Label order must match the index-to-speed mapping in QuestionDialogListener;
                // action 2 selects its speed branch.
                builder.setItems(new String[]{"x1.0", "x1.15", "x0.95", "x0.85", "x0.75"}, new QuestionDialogListener(questionFragment, 2));
                builder.create().show();
                return;
            case 2:
                questionFragment = this.fragment;
                player = questionFragment.player;
                if (player != null) {
                    int playbackState = player.getPlaybackState();
                    // Idle or ended reloads the mondai; buffering or ready toggles play and pause;
                    // any other state does nothing.
                    if (playbackState != Player.STATE_IDLE) {
                        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
                            player.setPlayWhenReady(!player.getPlayWhenReady());
                            return;
                        } else if (playbackState != Player.STATE_ENDED) {
                            return;
                        }
                    }
                    questionFragment.loadMondai();
                    return;
                }
                return;
            case 3:
                questionFragment = this.fragment;
                questionFragment.advanceMondai();
                return;
            case 4:
                questionFragment = this.fragment;
                // Index 0 has no earlier mondai, so nothing happens there. Example: index 3 in a
                // section of 10 becomes 2 and reloads. An index of 10 in a section of 10 fails the
                // upper check and does nothing.
                if (questionFragment.player != null && questionFragment.mondaiPosition.mondaiIndex > 0) {
                    MelroTia melroTia = questionFragment.melroTia;
                    if (melroTia != null && melroTia.getMondais().size() > 0 && questionFragment.mondaiPosition.mondaiIndex < questionFragment.melroTia.getMondais().size()) {
                        questionFragment.mondaiPosition.mondaiIndex--;
                        questionFragment.loadMondai();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                player = this.fragment.player;
                if (player != null) {
                    // Clamped at zero: position 3000 ms seeks to 0, and 12000 ms seeks to 7000.
                    player.seekTo(Math.max(0, player.getCurrentPosition() - 5000));
                    return;
                }
                return;
            case 6:
                questionFragment = this.fragment;
                player = questionFragment.player;
                if (player != null) {
                    // Clamped at the duration: with a duration of 60000 ms and a position of 58000
                    // ms, it seeks to 60000.
                    player.seekTo(Math.min(player.getDuration(), questionFragment.player.getCurrentPosition() + 5000));
                    return;
                }
                return;
            case 7:
                pane = this.fragment.scriptContainerPane;
                // Toggles between VISIBLE and INVISIBLE, which keeps the pane's layout space; a
                // GONE pane becomes visible. Action 8 does the same.
                visibility = View.INVISIBLE;
                if (pane.getVisibility() != View.VISIBLE) {
                    visibility = View.VISIBLE;
                }
                pane.setVisibility(visibility);
                return;
            case 8:
                pane = this.fragment.scriptContainerPane;
                visibility = View.INVISIBLE;
                if (pane.getVisibility() != View.VISIBLE) {
                    visibility = View.VISIBLE;
                }
                pane.setVisibility(visibility);
                return;
            default:
                questionFragment = this.fragment;
                // Cycles one to all to none to one. Any other stored value is treated like "none"
                // and becomes "one".
                String repeat = Analytics.getPlaybackRepeat();
                if ("all".equals(repeat)) {
                    Analytics.setPlaybackRepeat("none");
                } else if ("one".equals(repeat)) {
                    Analytics.setPlaybackRepeat("all");
                } else {
                    Analytics.setPlaybackRepeat("one");
                }
                // Refreshes the controls so they show the new repeat mode.
                questionFragment.updateRepeatAndBookmark();
                return;
        }
    }
}

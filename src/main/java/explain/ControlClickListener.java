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

    public ControlClickListener(QuestionFragment activity, int action) {
        this.action = action;
        this.fragment = activity;
    }

    @Override
    public final void onClick(View view) {
        QuestionFragment questionFragment;
        View view2;
        View view3;
        int visibility;
        // Actions: 0 bookmark, 1 speed, 2 play or pause, 3 next, 4 previous, 5 back, 6 forward, 7
        // and 8 script pane, anything else repeat mode.
        switch (this.action) {
            case 0:
                QuestionFragment questionFragment2 = this.fragment;
                if (questionFragment2.mondaiIndex != null) {
                    MondaiRepository repo = MondaiRepository.INSTANCE;
                    String sectionName = repo.getMelroTia(questionFragment2.mondaiIndex.shuIndex).getName();
                    String mondaiName = repo.getMondaiName(questionFragment2.mondaiIndex);
                    // try-with-resources closes the database after the toggle; the next call
                    // reopens it.
                    try (BookmarkStore bookmarkStore = new BookmarkStore()) {
                        // A read error counts as not bookmarked, so in that case the toggle sets
                        // the bookmark.
                        bookmarkStore.setBookmarked(sectionName, mondaiName, !bookmarkStore.isBookmarked(sectionName, mondaiName));
                    }
                }
                // Refreshes even when mondaiIndex is null and nothing was toggled.
                questionFragment2.updateRepeatAndBookmark();
                return;
            case 1:
                questionFragment = this.fragment;
                int i2 = QuestionFragment.DEFAULT_MODE;
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(R.string.question_label_select_speed);
                // Label order must match the index-to-speed mapping in SpeedDialogListener; action
                // 2 selects its speed branch.
                builder.setItems(new String[]{"x1.0", "x1.15", "x0.95", "x0.85", "x0.75"}, new SpeedDialogListener(questionFragment, 2));
                builder.create().show();
                return;
            case 2:
                questionFragment = this.fragment;
                Player player = questionFragment.player;
                if (player != null) {
                    int playbackState = player.getPlaybackState();
                    // Idle (1) or ended (4) reloads the mondai; buffering (2) or ready (3) toggles
                    // play and pause; any other state does nothing.
                    if (playbackState != 1) {
                        if (playbackState == 2 || playbackState == 3) {
                            Player player2 = questionFragment.player;
                            player2.setPlayWhenReady(!player2.getPlayWhenReady());
                            return;
                        } else if (playbackState != 4) {
                            return;
                        }
                    }
                    questionFragment.loadMondai();
                    return;
                }
                return;
            case 3:
                questionFragment = this.fragment;
                int i3 = QuestionFragment.DEFAULT_MODE;
                questionFragment.advanceMondai();
                return;
            case 4:
                questionFragment = this.fragment;
                // Steps back only past the first mondai and while the index is still inside the
                // section's list.
                if (questionFragment.player != null && questionFragment.mondaiIndex.mondaiIndex > 0) {
                    MelroTia melroTia = questionFragment.melroTia;
                    if (melroTia != null && melroTia.getMondais().size() > 0 && questionFragment.mondaiIndex.mondaiIndex < questionFragment.melroTia.getMondais().size()) {
                        questionFragment.mondaiIndex.mondaiIndex--;
                        questionFragment.loadMondai();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                Player player3 = this.fragment.player;
                if (player3 != null) {
                    // Five seconds back, clamped at 0 ms.
                    player3.seekTo(Math.max(0, player3.getCurrentPosition() - 5000));
                    return;
                }
                return;
            case 6:
                questionFragment = this.fragment;
                Player player4 = questionFragment.player;
                if (player4 != null) {
                    // Five seconds forward, capped at the player's duration.
                    player4.seekTo(Math.min(player4.getDuration(), questionFragment.player.getCurrentPosition() + 5000));
                    return;
                }
                return;
            case 7:
                view2 = this.fragment.scriptContainerPane;
                view3 = this.fragment.scriptContainerPane;
                // Toggles between VISIBLE (0) and INVISIBLE (4), which keeps the pane's layout
                // space; a GONE pane becomes visible. Action 8 does the same.
                visibility = 4;
                if (view3.getVisibility() != 0) {
                    visibility = 0;
                }
                view2.setVisibility(visibility);
                return;
            case 8:
                view2 = this.fragment.scriptContainerPane;
                view3 = this.fragment.scriptContainerPane;
                visibility = 4;
                if (view3.getVisibility() != 0) {
                    visibility = 0;
                }
                view2.setVisibility(visibility);
                return;
            default:
                questionFragment = this.fragment;
                int i4 = QuestionFragment.DEFAULT_MODE;
                String repeat = Analytics.getPlaybackRepeat();
                // Cycles one to all to none to one; an unrecognized value becomes one.
                if ("all".equals(repeat)) {
                    Analytics.setPlaybackRepeat("none");
                } else if ("one".equals(repeat)) {
                    Analytics.setPlaybackRepeat("all");
                } else {
                    Analytics.setPlaybackRepeat("one");
                }
                questionFragment.updateRepeatAndBookmark();
                return;
        }
    }
}

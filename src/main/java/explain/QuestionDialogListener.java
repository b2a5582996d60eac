/*
 * One dialog click listener handles the question screen's dialogs, and the action chooses the
 * behavior. Action 0 handles a button dialog whose positive button calls showMondaiList for the
 * current section. Action 1 restarts the section at its first mondai. Any other action treats
 * `which` as the index of an item in the speed list built by ControlClickListener. The chosen
 * speed is saved to the default shared preferences under "speed", and then the fragment's
 * applyPlaybackSpeed is called.
 */
package explain;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import callback.ActivityCallback;

import obdalor.jlptv2listening.App;

// Handles the question screen's dialogs; the action selects which dialog.
public final class QuestionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final QuestionFragment fragment;

    public QuestionDialogListener(QuestionFragment questionFragment, int action) {
        this.action = action;
        this.fragment = questionFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                QuestionFragment questionFragment = this.fragment;
                // Dismissing before checking the button means every button closes the dialog.
                dialogInterface.dismiss();
                ActivityCallback activityCallback = questionFragment.activityCallback;
                // Only the positive button moves to the section; other buttons only dismiss the
                // dialog.
                if (activityCallback != null && which == DialogInterface.BUTTON_POSITIVE) {
                    activityCallback.showMondaiList(questionFragment.mondaiPosition.shuIndex, false);
                    return;
                }
                return;
            case 1:
                // Resets to the first mondai and reloads, whichever button was pressed.
                this.fragment.mondaiPosition.mondaiIndex = 0;
                this.fragment.loadMondai();
                return;
            default:
                // Index mapping: 0 gives 1.0, 1 gives 1.15, 2 gives 0.95, 3 gives 0.85 and 4 gives
                // 0.75. For example, which = 3 stores 0.85. Any other index leaves 1.0 in the
                // local variable.
                float lastPlaybackSpeed = 1.0f;
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which != 3) {
                                if (which == 4) {
                                    lastPlaybackSpeed = 0.75f;
                                }
                            } else {
                                lastPlaybackSpeed = 0.85f;
                            }
                        } else {
                            lastPlaybackSpeed = 0.95f;
                        }
                    } else {
                        lastPlaybackSpeed = 1.15f;
                    }
                }
                // Only the five listed speeds are stored.
                if (which >= 0 && which <= 4) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
                    edit.putFloat("speed", lastPlaybackSpeed);
                    edit.apply();
                }
                // Called for every index, including ones that stored nothing.
                this.fragment.applyPlaybackSpeed();
                return;
        }
    }
}

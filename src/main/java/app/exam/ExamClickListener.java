/*
 * Maps a click on an exam screen control to one of three actions, chosen by the mode fixed at
 * construction. Mode 0 moves the host's pager to the item the player reports as current. Mode 1
 * asks the host's activity callback to pause the exam. Any other mode opens a yes/no dialog whose
 * buttons are handled by an ExamDialogListener in mode 0.
 */
package app.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import callback.ActivityCallback;
import obdalor.jlptn3listening.R;
import player.PlaybackListener;

public final class ExamClickListener implements View.OnClickListener {

    public final int mode;
    public final ExamFragment host;

    public ExamClickListener(ExamFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                PlaybackListener player = host.player;
                // With no player attached, the click does nothing, so the pager keeps its page.
                if (player != null) host.pager.setCurrentItem(player.getCurrentItemId());
                break;
            }

            case 1: {
                ActivityCallback listener = host.hostListener;
                if (listener != null) listener.requestPauseExam(host.getView());
                break;
            }

            default: {
                // getContext returns null once the fragment is detached, and then no dialog is
                // shown.
                Context context = host.getContext();

                if (context != null) {
                    // Both buttons share one listener, which checks which button was pressed; "No"
                    // only dismisses the dialog.
                    ExamDialogListener listener = new ExamDialogListener(host, 0);

                    new AlertDialog.Builder(context).setMessage(context.getString(R.string.exam_message_submit))
                            .setPositiveButton(R.string.dialog_label_yes, listener)
                            .setNegativeButton(R.string.dialog_label_no, listener).show();
                }
                break;
            }
        }
    }
}

/*
 * Handles the buttons of two confirmation dialogs, chosen by mode. Mode 0 restarts the exam on the
 * positive button only. Any other mode wipes and reloads a summary fragment's attempt history, and
 * does so whichever button was pressed.
 */
package app.exam;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.summary.AttemptStore;
import app.summary.SummaryFragment;

public final class ExamDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Fragment fragment;

    public ExamDialogListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (mode) {
            case 0: {
                ExamFragment e = (ExamFragment) fragment;

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button reaches restartExam; the negative button falls
                    // through to break.
                    e.restartExam();
                }
                break;
            }

            default: {
                SummaryFragment s = (SummaryFragment) fragment;
                ArrayList attempts;

                // The store is built from the summary fragment's melroTia field and closed by
                // try-with-resources when the block ends.
                try (AttemptStore store = new AttemptStore(s.melroTia)) {
                    // Clear states
                    store.clearAll();

                    // Reload states
                    attempts = store.loadAttempts();
                }

                // The adapter gets the list after the store has closed, so it holds whatever
                // loadAd... loadAttempts returned right after clearAll.
                s.adapter.setAttempts(attempts);
            }
        }
    }
}

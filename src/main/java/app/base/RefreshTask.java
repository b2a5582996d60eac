/*
 * Runs one of two background jobs picked by kind, on a target whose type that kind fixes; any
 * other kind does nothing. Kind 7 walks the repository's sets in order, looks up each mondai's
 * sound file under its MD5-hex name in the files dir, and posts one status per set to the view
 * model's LiveData, which postValue allows off the main thread. Kind 9 updates the fragment's time
 * display and then posts itself again on the fragment's handler.
 */
package app.base;

import java.io.File;
import java.util.ArrayList;

import app.melrotia.MelroTiaViewModel;
import explain.QuestionFragment;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.MelroTia;
import obdalor.jlptv2listening.model.Mondai;

/**
 * Background task; kind 7 computes each set's status for a MelroTiaViewModel: 1 when all its audio
 * files are in the files dir, else 0; kind 9 refreshes a QuestionFragment's time labels every 500 ms.
 */
public final class RefreshTask implements Runnable {
    public final Object target;
    public final int kind;

    public RefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                File dir = App.instance.getFilesDir();
                ArrayList<Integer> statuses = new ArrayList<>();
                for (MelroTia melroTia : MondaiRepository.INSTANCE.mondaiShus) {
                    // A set starts as ready (1); the first missing file sets 0 and ends the check,
                    // so a set with no mondais stays 1.
                    int status = 1;
                    for (Mondai mondai : melroTia.getMondais()) {
                        if (!new File(dir, Analytics.md5Hex(mondai.getSound())).exists()) {
                            status = 0;
                            break;
                        }
                    }
                    statuses.add(status);
                }
                ((MelroTiaViewModel) target).statuses.postValue(statuses);
                return;
            }
            case 9: {
                QuestionFragment fragment = (QuestionFragment) target;
                fragment.updateTimeDisplay();
                // Posting the same runnable again makes a loop every 500 ms; nothing here ends it,
                // so it stops only when removed from the handler.
                fragment.handler.postDelayed(this, 500);
                return;
            }
        }
    }
}

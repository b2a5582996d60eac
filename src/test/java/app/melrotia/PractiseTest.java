/*
 * Runs the practise list of MainActivity under Robolectric against a fake SplitInstallManager,
 * which is reset before each test. Each test opens the list from the home card and waits until the
 * view model has statuses. Rows are then read by laying out the RecyclerView by hand and mapping
 * each one to download, ready or its status text. The tests cover downloading a set, a
 * click-ordered queue with one failure, an installed module that cannot be opened, observer
 * cleanup, and the summary's answers, clear dialog and back stack. openPractise sets the activity
 * field that current and screens read, so it must run first.
 */
package app.melrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.home.TopFragment;
import app.summary.SummaryFragment;
import data.MondaiPosition;
import explain.QuestionFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.screen.MainActivity;
import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;
import select.MondaiSelectFragment;

// Sets: 0 "2019年7月" (module e201907), 1 "2018年12月" (e201812), 2 "2020年7月" (module missing).
@RunWith(RobolectricTestRunner.class)
public class PractiseTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // The fake's installed-module and deferred-uninstall lists are static, so they are cleared
        // before each test.
        SplitInstallManager.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds, giving background work time.
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    MelroTiaListFragment openPractise() throws InterruptedException {
        // Builds a new activity on each call; the practise card swaps in the list fragment after
        // one idle.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.cardPractise).performClick();
        idle();
        MelroTiaListFragment f = (MelroTiaListFragment) current();
        // Rows cannot be read until statuses hold a value, which arrives from background work.
        await(() -> f.viewModel.statuses.getValue() != null);
        return f;
    }

    static View row(Fragment f, int id, int i) {
        RecyclerView rv = f.requireView().findViewById(id);
        // An exact 800x1600 measure and layout make the RecyclerView bind its first rows without a
        // window. findViewHolderForAdapterPosition returns null for a row that was not laid out,
        // and the next call would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static MelroTiaListItemView set(MelroTiaListFragment f, int i) {
        return (MelroTiaListItemView) row(f, R.id.melroTiaRecycler, i);
    }

    // What a set's row shows: its download button, its summary button (ready) or its status text.
    static String shown(MelroTiaListFragment f, int i) {
        MelroTiaListItemView r = set(f, i);
        // The download button is checked first, then the summary link; otherwise the status text
        // is returned, such as "Wait...", a percentage or "Preparing...".
        return r.downloadButton.getVisibility() == View.VISIBLE ? "download"
                : r.linkToSummaryButton.getVisibility() == View.VISIBLE ? "ready" : r.downloadStatus.getText().toString();
    }

    static String answers(SummaryFragment s, int i) {
        return ((TextView) row(s, R.id.recyclerView, i).findViewById(R.id.mondaiAnswers)).getText().toString();
    }

    @Test
    public void downloadsASetAndOpensItsQuestion() throws Exception {
        MelroTiaListFragment f = openPractise();
        // Set 0 starts with nothing downloaded.
        assertEquals("download", shown(f, 0));
        set(f, 0).downloadButton.performClick();
        await(() -> "ready".equals(shown(f, 0)));
        // Each sound is stored in the files dir under the md5 hex of its sound name.
        for (Mondai m : MondaiRepository.INSTANCE.getMelroTia(0).getMondais()) {
            assertTrue(new File(activity.getFilesDir(), Analytics.md5Hex(m.getSound())).isFile());
        }
        // The finished set's module is then handed to deferred uninstall, as a one-element list.
        assertEquals(List.of(List.of("e201907")), SplitInstallManager.deferredUninstalls);

        set(f, 0).performClick();
        idle();
        // Row 1 of the set's question list opens the question at set 0, index 1.
        row(current(), R.id.recyclerView, 1).performClick();
        idle();
        assertEquals(new MondaiPosition(0, 1), ((QuestionFragment) current()).mondaiPosition);
    }

    @Test
    public void queueRunsInClickOrderAndAFailureMovesOn() throws Exception {
        MelroTiaListFragment f = openPractise();
        set(f, 1).downloadButton.performClick();
        set(f, 2).downloadButton.performClick();
        set(f, 0).downloadButton.performClick();
        List<String> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps the main looper one task at a time, sleeping when it is idle so background
        // downloads progress. It stops once the rows read ready, ready and download, or after 2000
        // rounds.
        for (int n = 0; n < 2000 && !"ready|ready|download".equals(last(seen)); n++) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            // Any non-zero percentage is folded to N%, so changing progress values do not count as
            // new states; a state is recorded only when it differs from the last one.
            String now = (shown(f, 0) + "|" + shown(f, 1) + "|" + shown(f, 2)).replaceAll("[1-9][0-9]*%", "N%");
            if (!now.equals(last(seen))) {
                seen.add(now);
            }
        }
        // Each expected step is searched only after the index of the previous match, so the list
        // must contain the steps as an ordered subsequence. For example, if the first step matches
        // at 3, the second is searched from 4.
        int at = -1;
        // Set 1 downloads first while sets 0 and 2 wait. Set 2, whose module is missing, then
        // falls back to download while set 0 runs and ends ready.
        for (String step : new String[]{"Wait...|N%|Wait...", "Wait...|Preparing...|Wait...",
                "N%|ready|download", "Preparing...|ready|download", "ready|ready|download"}) {
            int next = seen.subList(at + 1, seen.size()).indexOf(step);
            assertTrue(step + " in order in " + seen, next >= 0);
            at += next + 1;
        }
        // Set 2's failure shows a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fail to download data"));
        // "2019年7月" gives the six-character "e20197", which becomes "e201907".
        assertEquals(List.of(List.of("e201812"), List.of("e201907")), SplitInstallManager.deferredUninstalls);
    }

    @Test
    public void anInstalledModuleThatCannotBeOpenedGoesBackToDownload() throws Exception {
        // Installed, yet its zip is not among the assets.
        SplitInstallManager.installedModules.add("e202007");
        MelroTiaListFragment f = openPractise();
        set(f, 2).downloadButton.performClick();
        // After a single idle, the error toast has shown and the row is back at download.
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals("download", shown(f, 2));
    }

    @Test
    public void leavingTheListDropsItsObservers() throws Exception {
        MelroTiaListFragment f = openPractise();
        // Back pops the list, while f keeps its view model reachable so its LiveData can be
        // checked for remaining observers.
        activity.onBackPressed();
        idle();
        assertFalse(f.viewModel.statuses.hasObservers());
        assertFalse(f.viewModel.progress.hasObservers());
    }

    /**
     * Returns null for an empty list, so the first state read is always added.
     */
    static String last(List<String> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // Set 1 is downloaded: its sound files are in the files dir.
    static void downloadedSet1() throws IOException {
        // Empty files are enough for set 1 to count as downloaded; createNewFile returns false if
        // a file already exists, which fails the test.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (Mondai m : MondaiRepository.INSTANCE.getMelroTia(1).getMondais()) {
            assertTrue(new File(dir, Analytics.md5Hex(m.getSound())).createNewFile());
        }
    }

    @Test
    public void summaryShowsClearsAndOpensAnswers() throws Exception {
        downloadedSet1();
        MelroTiaListFragment f = openPractise();
        set(f, 1).linkToSummaryButton.performClick();
        idle();
        SummaryFragment s = (SummaryFragment) current();
        // A question with no answer shows a dash.
        assertEquals("-", answers(s, 0));

        row(s, R.id.recyclerView, 0).performClick();
        idle();
        QuestionFragment q = (QuestionFragment) current();
        assertEquals(new MondaiPosition(1, 0), q.mondaiPosition);
        // Choice 2 of a slot whose answer is 1; then the end-of-set dialog's way back.
        q.requireView().findViewById(R.id.answer2Mark).performClick();
        // Called directly instead of through the dialog; the summary then shows choice 2 marked
        // wrong.
        activity.showMondaiList(1, false);
        idle();
        s = (SummaryFragment) current();
        assertEquals("2 ✗", answers(s, 0));

        s.requireView().findViewById(R.id.btnClear).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the clear dialog resets the answer back to a dash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("-", answers(s, 0));
    }

    @Test
    public void endOfSetSummaryTakesTheQuestionsPlaceAndBackLeavesOneScreen() throws Exception {
        downloadedSet1();
        MelroTiaListFragment f = openPractise();
        set(f, 1).performClick();
        idle();
        row(current(), R.id.recyclerView, 1).performClick();
        idle();
        // Next on the set's last question asks for the summary: Yes.
        current().requireView().findViewById(R.id.next).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The summary replaces the question screen instead of stacking on it, so the manager holds
        // one fragment.
        assertEquals(List.of(SummaryFragment.class), screens());
        // Each back press leaves exactly one fragment: first the set's question list, then the
        // practise list, then home.
        for (Class<?> under : List.of(MondaiSelectFragment.class, MelroTiaListFragment.class, TopFragment.class)) {
            activity.onBackPressed();
            idle();
            assertEquals(List.of(under), screens());
        }
    }

    List<Class<?>> screens() {
        List<Class<?>> screens = new ArrayList<>();
        // Collects the class of every fragment the manager holds, to show that only one screen is
        // live.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            screens.add(fragment.getClass());
        }
        return screens;
    }
}

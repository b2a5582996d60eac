/*
 * Robolectric tests of the exam flow: the set list, the pre-exam screen, answering across pager
 * pages, pausing and resuming, submitting, the result list and its filters, back navigation, and
 * how a set's playlist is built. setUp builds MainActivity and creates an empty file for each
 * question sound of sets 0 and 1. Each file is named by the md5 of the sound, and this makes those
 * two sets count as downloaded. The helpers idle the main looper before reading the fragment in
 * the main container, and they lay RecyclerViews out at a fixed size so that row view holders
 * exist to click. Answers and exam state persist in the stores between steps, which the tests read
 * back through the fragments.
 */
package app.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.home.TopFragment;
import data.MondaiPosition;
import exam.review.ExamResultFragment;
import explain.QuestionFragment;
import explain.QuestionScreenTest;
import melrotia.list.AllMelroTiaFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.MelroTia;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.screen.MainActivity;
import obdalor.jlptv2listening.screen.exam.view.ExamAnswerView;
import playlist.MondaiPlaylist;
import storage.ExamStateLoader;
import telvovio.TelvoVioFragment;

// Set 0 "2019年7月": questions 6000, 5500 (two slots), 3000 ms; playlist 59500 ms with silences.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Instrumented, media3 reads Robolectric's clock for the audio position too, so the exam's
// playlist plays at the pace of the loopers that the tests run.
@Config(instrumentedPackages = "androidx.media3")
public class ExamTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Robolectric does not start the manifest's providers; Picasso needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup drives the new activity through create, start and resume, so the home screen is
        // shown before files are written.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Sets 0 and 1 are downloaded: their sound files are in the files dir.
        for (int set = 0; set < 2; set++) {
            for (Mondai m : MondaiRepository.INSTANCE.getMelroTia(set).getMondais()) {
                // Only whether each file exists matters; the files stay empty.
                new File(activity.getFilesDir(), Analytics.md5Hex(m.getSound())).createNewFile();
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment current() {
        // Idling first lets pending fragment transactions and posted work finish before the
        // container is read.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    String text(int id) {
        return ((TextView) current().requireView().findViewById(id)).getText().toString();
    }

    void click(int id) {
        current().requireView().findViewById(id).performClick();
        idle();
    }

    static View row(Fragment f, int id, int i) {
        RecyclerView rv = f.requireView().findViewById(id);
        // Measuring and laying out at 800 by 4000 px creates view holders for the rows; without a
        // layout, findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    AllMelroTiaFragment openList() throws InterruptedException {
        activity.findViewById(R.id.cardExam).performClick();
        return listReady();
    }

    AllMelroTiaFragment listReady() throws InterruptedException {
        AllMelroTiaFragment f = (AllMelroTiaFragment) current();
        // Polls for up to 500 rounds of 10 ms until the adapter's selected statuses fill in,
        // idling between rounds so posted results are delivered.
        for (int i = 0; i < 500 && f.adapter.selectedStatuses.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return f;
    }

    ExamFragment openExam() throws InterruptedException {
        // Opens set 0 and then presses the pre-exam button, which reads Begin, to start the exam.
        row(openList(), R.id.melroTiaRecycler, 0).performClick();
        click(R.id.btnContinue);
        return (ExamFragment) current();
    }

    static ExamAdapter.AnswerViewHolder page(ExamFragment e, int page) {
        // Passing false jumps to the page without a scroll animation, so its holder exists once
        // the looper is idled.
        e.pager.setCurrentItem(page, false);
        idle();
        // ViewPager2 holds its pages in a RecyclerView that is its only child.
        return (ExamAdapter.AnswerViewHolder) ((RecyclerView) e.pager.getChildAt(0)).findViewHolderForAdapterPosition(page);
    }

    static ExamAnswerView answerView(ExamFragment e, int page, int slot) {
        return page(e, page).answerViews.get(slot);
    }

    static void answer(ExamFragment e, int page, int slot, int choice) {
        // choice is 1-based, so choice 2 clicks answerButtons[1].
        answerView(e, page, slot).answerButtons[choice - 1].performClick();
    }

    @Test
    public void examListOpensReadySetsOnlyAndPreExamShowsFigures() throws Exception {
        AllMelroTiaFragment list = openList();
        // Row 2 is a set with no sound files, so clicking it leaves the list on screen.
        row(list, R.id.melroTiaRecycler, 2).performClick();
        assertTrue(current() instanceof AllMelroTiaFragment);
        row(list, R.id.melroTiaRecycler, 0).performClick();
        TelvoVioFragment f = (TelvoVioFragment) current();
        assertEquals("2019年7月", text(R.id.txtCurrentMelroTiaName));
        assertEquals("Current question: 1番", text(R.id.txtCurrentMondaiName));
        assertEquals("Answered: 0 / 4", text(R.id.txtFillingProgress));
        // The 59500 ms total shows as 0:59 because the seconds are truncated.
        assertEquals("Time left: 0:59 / 0:59", text(R.id.txtRemainTime));
        assertEquals("Begin", text(R.id.btnContinue));
        assertFalse(f.viewResultButton.isEnabled());
        // The three tabs match the three pages of set 0.
        assertEquals(3, f.tabIndicator.getTabCount());
    }

    @Test
    public void recreationKeepsTheExamModeAndTheChosenSet() throws Exception {
        openList();
        // recreate destroys and rebuilds the activity, so the reference is replaced and the list
        // is awaited again.
        activity = controller.recreate().get();
        row(listReady(), R.id.melroTiaRecycler, 1).performClick();
        assertTrue(current() instanceof TelvoVioFragment);
        activity = controller.recreate().get();
        click(R.id.btnContinue);
        // shuIndex 1 shows that the set chosen before the second recreation survived it.
        assertEquals(1, ((ExamFragment) current()).shuIndex);
    }

    @Test
    public void answersArePerPageAndPauseKeepsPageAndTime() throws Exception {
        ExamFragment e = openExam();
        assertEquals(3, e.pager.getAdapter().getItemCount());
        assertEquals(1, page(e, 0).answerViews.size());
        // Question 5500 has two answer slots, so page 1 holds two answer views.
        assertEquals(2, page(e, 1).answerViews.size());
        answer(e, 1, 1, 2);
        // The store is keyed by page and slot, so slot 1 of page 1 holds choice 2.
        assertEquals(2, e.answerStore.getSelectedAnswer(1, 1));
        // The user browsed away from the question now playing.
        assertEquals(View.VISIBLE, e.backToCurrentButton.getVisibility());
        // Playback has reached 3 s into the second question (after 6 s + 15 s silence).
        e.player.exoPlayer.seekTo(2, 3000);

        click(R.id.btnPause);
        assertEquals("Current question: 2番", text(R.id.txtCurrentMondaiName));
        // Answered counts slots: 4 across the three pages, of which one is filled.
        assertEquals("Answered: 1 / 4", text(R.id.txtFillingProgress));
        // 59500 - 24000 = 35500 ms left, which shows as 0:35.
        assertEquals("Time left: 0:35 / 0:59", text(R.id.txtRemainTime));
        assertEquals("Continue", text(R.id.btnContinue));

        click(R.id.btnContinue);
        e = (ExamFragment) current();
        assertEquals(1, e.pager.getCurrentItem());
        // answerButtons[1] is choice 2, restored from the store on the new fragment.
        assertTrue(answerView(e, 1, 1).answerButtons[1].isChecked());
        // Resumed from the stored 24000 ms: 3000 ms into entry 2; 35 s remain.
        assertEquals(2, e.player.exoPlayer.getCurrentMediaItemIndex());
        assertEquals(3000, e.player.exoPlayer.getCurrentPosition());
        assertEquals("0:35", e.remainTimeView.getText().toString());
        e.pager.setCurrentItem(0, false);
        // Back-to-current returns the pager from page 0 to page 1, the page of the question
        // playing.
        click(R.id.btnBackToCurrent);
        assertEquals(1, e.pager.getCurrentItem());
    }

    @Test
    public void playlistPlaysThroughItsSilencesAndThePagerFollowsToTimeUp() throws Exception {
        // The set's real audio, as its download unpacks it.
        QuestionScreenTest.unzip("e201907.zip");
        row(openList(), R.id.melroTiaRecycler, 0).performClick();
        current().requireView().findViewById(R.id.btnContinue).performClick();
        // Running the transaction directly lets the page callback be registered before the looper
        // is idled and playback moves on.
        activity.getSupportFragmentManager().executePendingTransactions();
        ExamFragment e = (ExamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        Set<Integer> pages = new LinkedHashSet<>();
        e.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        // The player's and the main looper run, half a second of clock a step; the sources load
        // on their own threads in real time.
        for (int i = 0; i < 1000 && !(current() instanceof ExamResultFragment); i++) {
            shadowOf(e.player.exoPlayer.getPlaybackLooper()).idle();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // LinkedHashSet keeps the order of first selection, so each page was selected, in order 0,
        // 1, 2.
        assertEquals(List.of(0, 1, 2), new ArrayList<>(pages));
        assertTrue(current() instanceof ExamResultFragment);
        assertEquals(activity.getString(R.string.exam_message_time_up),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void submitArchivesResetsAndShowsTotals() throws Exception {
        ExamFragment e = openExam();
        answer(e, 0, 0, 1);
        answer(e, 1, 0, 2);
        click(R.id.btnSubmit);
        // Clicking the dialog's positive button confirms the submit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(current() instanceof ExamResultFragment);
        assertEquals("Correct: 1 / 4", text(R.id.txtCorrect));
        assertEquals("Incorrect: 1 / 4", text(R.id.txtIncorrect));
        // Two slots were answered, one right and one wrong, so the other two of the 4 count as
        // skipped.
        assertEquals("Skipped: 2 / 4", text(R.id.txtSkipped));

        activity.onBackPressed();
        TelvoVioFragment f = (TelvoVioFragment) current();
        // The submit reset the set: nothing is answered and the button reads Begin again, while
        // the archived try enables the result button.
        assertEquals("Answered: 0 / 4", text(R.id.txtFillingProgress));
        assertEquals("Begin", text(R.id.btnContinue));
        assertTrue(f.viewResultButton.isEnabled());
    }

    @Test
    public void resultFiltersAndRowLink() throws Exception {
        ExamFragment e = openExam();
        answer(e, 0, 0, 1);
        answer(e, 1, 0, 2);
        answer(e, 1, 1, 2);
        // restartExam leads straight to the result screen.
        e.restartExam();
        ExamResultFragment r = (ExamResultFragment) current();
        assertEquals(4, r.adapter.getItemCount());
        // Recreated with the default filter still checked, the list is filled again.
        activity = controller.recreate().get();
        r = (ExamResultFragment) current();
        assertEquals(4, r.adapter.getItemCount());
        // Each pair holds a filter option and the row count it leaves: 2 correct, 1 incorrect, 1
        // skipped, 4 in all.
        int[][] filters = {{R.id.optShowCorrect, 2}, {R.id.optShowIncorrect, 1}, {R.id.optShowSkipped, 1}, {R.id.optShowAll, 4}};
        for (int[] filter : filters) {
            click(filter[0]);
            assertEquals(filter[1], r.adapter.getItemCount());
        }
        ((ExamAnswerView) row(r, R.id.recyclerMondai, 3)).linkToButton.performClick();
        assertEquals(new MondaiPosition(0, 2), ((QuestionFragment) current()).mondaiPosition);
        activity.onBackPressed();
        assertTrue(current() instanceof ExamResultFragment);
    }

    @Test
    public void backFollowsTheFixedRoute() throws Exception {
        ExamFragment e = openExam();
        e.restartExam();
        assertTrue(current() instanceof ExamResultFragment);
        // Back from the result returns to the pre-exam screen, not to the exam.
        activity.onBackPressed();
        assertTrue(current() instanceof TelvoVioFragment);
        click(R.id.btnViewLastResult);
        assertTrue(current() instanceof ExamResultFragment);
        activity.onBackPressed();
        click(R.id.btnContinue);
        assertTrue(current() instanceof ExamFragment);
        // Back from a running exam also returns to the pre-exam screen.
        activity.onBackPressed();
        assertTrue(current() instanceof TelvoVioFragment);
        click(R.id.btnBack);
        AllMelroTiaFragment list = (AllMelroTiaFragment) current();
        click(R.id.btnBack);
        assertTrue(current() instanceof TopFragment);
        // The list's observers went with its views.
        assertFalse(list.viewModel.statuses.hasObservers());
        activity.onBackPressed();
        // Back on the home screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOverClearsAnswersPageAndTime() throws Exception {
        ExamFragment e = openExam();
        answer(e, 1, 0, 1);
        e.player.exoPlayer.seekTo(2, 3000);
        click(R.id.btnPause);
        click(R.id.btnBeginFromStart);
        e = (ExamFragment) current();
        // 0 means that no choice is stored for page 1, slot 0.
        assertEquals(0, e.answerStore.getSelectedAnswer(1, 0));
        // The pager and the playlist are both back at their first entry.
        assertEquals(0, e.pager.getCurrentItem());
        assertEquals(0, e.player.exoPlayer.getCurrentMediaItemIndex());
        click(R.id.btnPause);
        assertEquals("Answered: 0 / 4", text(R.id.txtFillingProgress));
        assertEquals("Begin", text(R.id.btnContinue));

        // A stored time past the playlist's end: no seek and no play.
        ExamStateLoader state = new ExamStateLoader("2019.7.");
        // Writes 60000 ms straight into the state store, beyond the playlist's 59500 ms total.
        state.getDb().putLong(state.buildKey("passedTime"), 60000L);
        state.close();
        click(R.id.btnContinue);
        // playWhenReady stays false, so playback was never started.
        assertFalse(((ExamFragment) current()).player.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void silenceFollowsEachQuestionOnlyUnder33Minutes() {
        MondaiRepository repo = MondaiRepository.INSTANCE;
        MondaiPlaylist p = repo.buildPlaylist(0);
        // The three questions sum to 6000 + 5500 + 3000 = 14500 ms, so the silences add the other
        // 45000 ms.
        assertEquals(59500, p.totalDuration);
        assertEquals("SILENT15", p.entries.get(1).uri);
        assertEquals(1, p.entries.get(3).id);
        // The added set runs 1980000 + 1000 = 1981000 ms; that is not under 33 minutes (1980000
        // ms), so no silence is inserted.
        repo.mondaiShus.add(new Gson().fromJson(
                "{name:'L 1',mondais:[{name:'q',sound:'a',length:1980000},{name:'r',sound:'b',length:1000}]}", MelroTia.class));
        p = repo.buildPlaylist(3);
        assertEquals(1981000, p.totalDuration);
        // Without silences, the two questions are the only entries.
        assertEquals(2, p.entries.size());
        // Entry 1 is the second question, index 1, rather than a silence.
        assertEquals(1, p.entries.get(1).index);
    }
}

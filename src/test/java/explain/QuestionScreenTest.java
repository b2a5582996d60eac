/*
 * Runs the question screen of MainActivity under Robolectric against a question set that is
 * unpacked from a zip asset into the app's files directory before each test. Each test opens a
 * question with openMondai, then steps the media3 playback looper and the main looper together
 * through until, so the audio has reached its end before any control is clicked. The helpers click
 * views by id, read script lines from the script controller, drive the text selection menu and
 * write string preferences for the screen to read. Checks go through the player, view state,
 * shadow-recorded dialogs, images and URLs, and the bookmark and attempt stores.
 */
package explain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.summary.AttemptStore;
import app.summary.SummaryFragment;
import data.MondaiPosition;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.DictionaryLookup;
import obdalor.jlptv2listening.screen.MainActivity;
import obdalor.jlptv2listening.screen.question.view.AnswerView;
import obdalor.jlptv2listening.screen.question.view.JLPTTextView;
import obdalor.jlptv2listening.screen.question.view.ScriptView;
import obdalor.jlptv2listening.screen.question.view.SoundManager;
import prefetch.PrefetchTask;

/** The question screen of the downloaded set 0 (2019年7月: 3 questions, 6000 / 5500 / 3000 ms). */
@RunWith(RobolectricTestRunner.class)
// Instrumented, media3 reads Robolectric's clock for the audio position too, so playback
// moves at the pace of the loopers that the tests run and not of the machine.
@Config(instrumentedPackages = "androidx.media3")
public class QuestionScreenTest {
    /**
     * The activity, built fresh in setUp for each test.
     */
    MainActivity a;
    /**
     * The question fragment shown by the most recent call to open; each call to open replaces it.
     */
    QuestionFragment q;

    /**
     * Copies each entry of an asset zip into the app's files directory under the entry's name and
     * overwrites any file already there.
     */
    public static void unzip(String asset) throws IOException {
        try (ZipInputStream in = new ZipInputStream(App.instance.getAssets().open(asset))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                try (OutputStream out = new FileOutputStream(new File(App.instance.getFilesDir(), e.getName()))) {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // transferTo copies just this entry's bytes.
                    in.transferTo(out);
                }
            }
        }
    }

    @Before
    public void setUp() throws IOException {
        // Picasso's provider and the set's files are put in place before the activity exists, so
        // it starts with both available.
        Robolectric.setupContentProvider(PicassoProvider.class);
        unzip("e201907.zip");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens question mondai of set 0, idles so the fragment transaction runs, and then plays the
     * audio through, so every test starts from a player in STATE_ENDED.
     */
    void open(int mondai) {
        a.openMondai(new MondaiPosition(0, mondai));
        shadowOf(Looper.getMainLooper()).idle();
        q = (QuestionFragment) a.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        until(() -> q.player.getPlaybackState() == Player.STATE_ENDED);
    }

    /** Lets the player thread and the main looper run, 10 ms of clock a step. */
    void until(BooleanSupplier done) {
        // Runs at most 1000 steps, about 10 s of clock. The assertion afterwards fails the test
        // when the condition never held, instead of looping forever.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Runs whatever the playback thread has queued, then advances the main looper's clock
            // by 10 ms and runs what falls due.
            shadowOf(q.player.getPlaybackLooper()).idle();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, so icons
     * are compared by resource id.
     */
    static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        q.getView().findViewById(id).performClick();
    }

    JLPTTextView line(int i) {
        // Script lines are ScriptView children of the script controller's container, so index i
        // picks the text view of child i.
        return ((ScriptView) q.scriptController.container.getChildAt(i)).getTextView();
    }

    /** Selects text of a script line and picks a menu item of its selection action mode. */
    void select(JLPTTextView t, int from, int to, int item) {
        Selection.setSelection((Spannable) t.getText(), from, to);
        // The text view serves as its own ActionMode callback, so the mode's menu is the one it
        // builds, and the item is found there by id and clicked as a user would.
        ActionMode mode = t.startActionMode(t);
        t.onActionItemClicked(mode, mode.getMenu().findItem(item));
        // Idling afterwards lets work posted by the menu action finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pref(String key, String value) {
        // commit writes synchronously, so the value is already stored when the screen next reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putString(key, value).commit();
    }

    @Test
    public void audioPlaysAndTheControlsMoveIt() {
        open(0);
        // The first question's audio is 6000 ms long.
        assertEquals(6000, q.player.getDuration());
        q.player.setPlayWhenReady(false);
        // The player's clock ends a few ms past the duration; replay goes 5 s back from there.
        long end = q.player.getCurrentPosition();
        // Pausing first keeps the position fixed while the texts and seek bar are checked below.
        click(R.id.replay5);
        assertEquals(end - 5000, q.player.getCurrentPosition());
        until(() -> q.player.getPlaybackState() == Player.STATE_READY);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 00:01 matches the paused position, end minus 5000, just over 1000 ms; 00:06 is the 6000
        // ms duration.
        assertEquals("00:01", q.timeLeftView.getText().toString());
        assertEquals("00:06", q.durationView.getText().toString());
        // The seek bar works in milliseconds, with the duration as its maximum.
        assertEquals(end - 5000, q.seekBar.getProgress());
        assertEquals(6000, q.seekBar.getMax());
        // A second step back from about 1000 ms is clamped at 0 instead of going negative.
        click(R.id.replay5);
        assertEquals(0, q.player.getCurrentPosition());
        // From 0, two 5 s steps would reach 10000 ms, past the 6000 ms duration.
        click(R.id.forward5);
        click(R.id.forward5);
        // Capped at the duration (the player keeps a seek to the end 1 ms short of it).
        assertEquals(6000, q.player.getCurrentPosition(), 1);
        // Calls the seek bar's listener as if the user had dragged it to 2500, with fromUser true,
        // and the player seeks to that millisecond position.
        shadowOf(q.seekBar).getOnSeekBarChangeListener().onProgressChanged(q.seekBar, 2500, true);
        assertEquals(2500, q.player.getCurrentPosition());
        // Waits for the seek to settle before play is toggled.
        until(() -> q.player.getPlaybackState() == Player.STATE_READY);

        // Each press of play flips playWhenReady and swaps the pause and play icons.
        click(R.id.play);
        assertTrue(q.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_pause_circle_outline, icon(q.playButton));
        click(R.id.play);
        assertFalse(q.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play_circle_outline, icon(q.playButton));
    }

    @Test
    public void speedDialogStoresTheSpeed() {
        open(0);
        click(R.id.btnSpeed);
        // Picks the fourth item of the speed dialog. The stored float, the label and the player's
        // playback speed all become 0.85, compared with a delta of 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(0.85f, PreferenceManager.getDefaultSharedPreferences(App.instance).getFloat("speed", 0), 0);
        assertEquals("x0.85", q.speedView.getText().toString());
        assertEquals(0.85f, q.player.getPlaybackParameters().speed, 0);
    }

    @Test
    public void repeatCyclesAndAllAdvancesToTheSummaryDialog() {
        open(0);
        int[] icons = {R.drawable.ic_baseline_repeat_one, R.drawable.ic_baseline_repeat, R.drawable.ic_baseline_repeat_inactive};
        String[] modes = {"one", "all", "none"};
        // Each press moves the repeat mode one step, from one to all to none, and shows the
        // matching icon, so three presses leave it at none.
        for (int i = 0; i < 3; i++) {
            click(R.id.repeat);
            assertEquals(modes[i], Analytics.getPlaybackRepeat());
            assertEquals(icons[i], icon(q.repeatButton));
        }
        // With repeat at none, next simply moves to the second question, titled 2番.
        click(R.id.next);
        assertEquals("2番", q.titleView.getText().toString());
        // The first press of previous goes from index 1 to 0, and the second press at index 0
        // leaves it there.
        click(R.id.previous);
        click(R.id.previous);
        assertEquals(0, q.mondaiPosition.mondaiIndex);
        // Waits for the first question's audio to end before repeat is set to all.
        until(() -> q.player.getPlaybackState() == Player.STATE_ENDED);

        // From none, two presses go through one to all.
        click(R.id.repeat);
        click(R.id.repeat);
        // "all": the ended question is played again and each end moves on, up to the last one.
        click(R.id.play);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(2, q.mondaiPosition.mondaiIndex);
        click(R.id.repeat);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.question_dialog_ask_for_summary), shadowOf(dialog).getMessage());
        // Declining the summary goes back to the first question, index 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, q.mondaiPosition.mondaiIndex);

        // From index 0, next goes to 1, then to 2, and the third press past the last question
        // brings up the summary dialog, whose positive button shows SummaryFragment.
        for (int i = 0; i < 3; i++) {
            click(R.id.next);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer) instanceof SummaryFragment);
    }

    @Test
    public void overAnExamResultThereAreNoPlaylistControls() {
        a.showMondaiResult(new MondaiPosition(0, 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the root of the window that holds the repeat button and checks that all three
        // playlist buttons in it are GONE.
        View root = a.findViewById(R.id.repeat).getRootView();
        for (int id : new int[] {R.id.next, R.id.previous, R.id.repeat}) {
            assertEquals(View.GONE, root.findViewById(id).getVisibility());
        }
    }

    @Test
    public void withEveryDisplayOffTheLastQuestionWrapsToTheFirst() {
        open(2);
        // Switches the first display off; next from the last question, index 2, then goes to index
        // 0 without the summary dialog that appears past the last question while the screen is on.
        shadowOf(a.getSystemService(DisplayManager.class).getDisplays()[0]).setState(Display.STATE_OFF);
        click(R.id.next);
        assertEquals(0, q.mondaiPosition.mondaiIndex);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bookmarkToggles() {
        open(1);
        // After the first press the store's first bookmark is this question, set 0 and question 1;
        // after the second press the store is empty.
        click(R.id.btnBookmark);
        assertEquals(R.drawable.ic_bookmark, icon(q.bookmarkButton));
        try (BookmarkStore store = new BookmarkStore()) {
            assertEquals(new MondaiPosition(0, 1), store.getAllBookmarks().get(0));
        }
        click(R.id.btnBookmark);
        assertEquals(R.drawable.ic_bookmark_border, icon(q.bookmarkButton));
        try (BookmarkStore store = new BookmarkStore()) {
            assertTrue(store.getAllBookmarks().isEmpty());
        }
    }

    @Test
    public void scriptPaneLinesAndExplanationBox() {
        // Set before open so the screen reads size 20 when it builds the lines.
        pref("script_text_size", "20");
        open(1);
        click(R.id.showGenbunButton);
        assertEquals(View.VISIBLE, q.scriptContainerPane.getVisibility());
        // Lines come sorted by order; the first is red when there are several.
        assertEquals("駅の前で友達を待っています。", line(0).getText().toString());
        assertEquals(Color.RED, line(0).getCurrentTextColor());
        assertEquals(Color.BLACK, line(1).getCurrentTextColor());
        // getTextSize is in pixels; dividing by scaledDensity gives back the 20 sp from the
        // preference, within 0.01.
        assertEquals(20f, line(1).getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);

        ((ScriptView) q.scriptController.container.getChildAt(1)).getButton().performClick();
        // The explanation box shows the text for the second line, whose button was clicked.
        assertEquals(View.VISIBLE, q.explainBox.getVisibility());
        assertEquals("「〜ので」は理由です。遅刻の理由は電車です。", q.explainBox.contentText.getText().toString());
        q.explainBox.findViewById(R.id.closeExplainBoxButton).performClick();
        assertEquals(View.GONE, q.explainBox.getVisibility());
        click(R.id.closeGenbunButton);
        // Closing the script pane leaves it INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, q.scriptContainerPane.getVisibility());
    }

    @Test
    public void answerMarksAreStoredAndShownAgain() {
        open(1);
        AnswerView second = (AnswerView) q.answerContainer.getChildAt(1);
        // The second answer's second mark becomes correct. The first answer's third mark becomes
        // wrong, and a second tap on it clears it.
        second.markViews[1].performClick();
        assertEquals(R.drawable.ic_correct_answer, icon(second.markViews[1]));
        AnswerView first = (AnswerView) q.answerContainer.getChildAt(0);
        first.markViews[2].performClick();
        assertEquals(R.drawable.ic_wrong_answer, icon(first.markViews[2]));
        first.markViews[2].performClick();
        assertEquals(R.drawable.ic_unselected_answer, icon(first.markViews[2]));
        // set 0's attempts are read back from the store, and get(1) is question 1's entry, checked
        // as its printed array.
        try (AttemptStore store = new AttemptStore(0)) {
            assertEquals("[0, 2]", java.util.Arrays.toString(store.loadAttempts().get(1)));
        }

        // Reopening the question builds new answer views, and the correct mark is restored from
        // the store.
        open(1);
        second = (AnswerView) q.answerContainer.getChildAt(1);
        assertEquals(R.drawable.ic_correct_answer, icon(second.markViews[1]));
    }

    @Test
    public void replayPlaysTheWholeQuestion() {
        open(0);
        // ShadowMediaPlayer can prepare a data source only when media info is registered for it,
        // so the file under this name in the files directory is given 6000 ms.
        String file = new File(App.instance.getFilesDir(), "88fa77e30fc33f2f3c78d3a1c3dc1f3d").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Tapping the first answer's wave view starts SoundManager's MediaPlayer.
        q.answerContainer.getChildAt(0).findViewById(R.id.waveAnswer).performClick();
        assertTrue(SoundManager.INSTANCE.player.isPlaying());
    }

    @Test
    public void lookupShowsEntriesOfTheChosenDictionary() throws IOException {
        // Unpacks the common data; the prefetch test shows that the tokenizer is not built without
        // it.
        unzip("commondata.zip");
        pref("language_offline", "vi");
        // Runs AsyncTask work inline on the calling thread, so the lookup finishes within select's
        // looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(0);
        // Characters 0 to 15 cover the whole 15-character first line, final 。 included, which
        // becomes the dictionary box title.
        select(line(0), 0, 15, R.id.action_lookup);
        assertEquals(View.VISIBLE, q.offlineDictBox.getVisibility());
        assertEquals("男の人と女の人が話しています。", q.offlineDictBox.titleText.getText().toString());
        String result = q.offlineDictBox.resultText.getText().toString();
        // Each word is numbered in the result, with its reading and part of speech and then the
        // gloss from the chosen dictionary.
        assertTrue(result, result.startsWith("(1)男\n\t「おとこ~・名詞」\nđàn ông\n\n(2)人"));
        assertTrue(result, result.contains("(4)話す\n"));
        // The word list holds base forms without repeats: 話して appears as 話す, and 人 occurs twice in
        // the title but only once in the list.
        assertEquals("[男, 人, 女, 話す, いる, ます]", q.offlineDictBox.wordAdapter.words.toString());
        // The lookup also logs an analytics event, checked as the last one recorded.
        FirebaseAnalytics.LoggedEvent last = FirebaseAnalytics.getInstance(a).events.get(FirebaseAnalytics.getInstance(a).events.size() - 1);
        assertEquals("onRequestDictLookup", last.name);

        // Laid out by hand so its rows exist as children for getChildAt.
        RecyclerView words = q.offlineDictBox.wordList;
        words.measure(0, 0);
        words.layout(0, 0, 1000, 200);
        // A tapped word is looked up alone; a changed setting reloads the dictionary.
        pref("language_offline", "en");
        // Row 3 is 話す, the fourth word, and it is now looked up in the en dictionary set just
        // before.
        words.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("話す", q.offlineDictBox.titleText.getText().toString());
        assertEquals("(1)話す\n\t「はなす~・動詞」\nto speak; to talk\n\n", q.offlineDictBox.resultText.getText().toString());
        assertEquals("[話す]", q.offlineDictBox.wordAdapter.words.toString());
        q.offlineDictBox.findViewById(R.id.closeOfflineBoxButton).performClick();
        assertEquals(View.GONE, q.offlineDictBox.getVisibility());
    }

    @Test
    public void prefetchBuildsTheTokenizerOnlyWithTheCommonData() throws IOException {
        // Clears the shared tokenizer so the first run starts without one.
        DictionaryLookup.INSTANCE.tokenizer = null;
        new PrefetchTask(App.instance).doInBackground();
        // Without the common data files the prefetch leaves the tokenizer null.
        assertNull(DictionaryLookup.INSTANCE.tokenizer);
        unzip("commondata.zip");
        new PrefetchTask(App.instance).doInBackground();
        // With the files in place it builds a tokenizer, and the first token of 男の人 has the base
        // form 男.
        assertEquals("男", DictionaryLookup.INSTANCE.tokenizer.tokenize("男の人").get(0).getBaseForm());
    }

    @Test
    public void translateLoadsThePageForTheSelection() {
        pref("language_code", "vi");
        open(0);
        // Selects the first two characters of the second line. The page URL carries them
        // percent-encoded in text, with ja as source and the language_code preference as target.
        select(line(1), 0, 2, R.id.action_translate);
        assertEquals(View.VISIBLE, q.translateBox.getVisibility());
        assertEquals("https://translate.google.com/#view=home&op=translate&sl=ja&tl=vi&text=%E6%98%8E%E6%97%A5",
                ((ShadowWebView) shadowOf(q.translateBox.webView)).getLastLoadedUrl());
        q.translateBox.findViewById(R.id.closeTranslateBoxButton).performClick();
        assertEquals(View.GONE, q.translateBox.getVisibility());
    }
}

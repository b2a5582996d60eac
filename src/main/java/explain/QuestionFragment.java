/*
 * Plays one listening question (a Mondai from a MelroTia set) with ExoPlayer, showing its answer
 * choices, its ordered script lines and player controls, and sends selected script text to
 * dictionary, translation and explanation boxes. The player is built in onAttach and released in
 * onDetach. onCreate resolves mondaiPosition and its set, onCreateView binds views and listeners,
 * and onResume loads the question when the player is idle and schedules periodic refreshes on the
 * handler. loadMondai rebuilds the answer and script rows and feeds the player a file-backed
 * source. Player state changes then update the controls and, depending on the repeat setting,
 * replay the sound or call advanceMondai, which moves mondaiPosition forward or, at the last
 * question, asks about a summary.
 */
package explain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import mode.PlaybackMode;
import app.answerkey.AnswerKey;
import data.MondaiPosition;
import callback.ActivityCallback;
import app.base.BaseFragment;
import app.base.RefreshTask;
import app.listener.RowClickListener;
import script.DictionaryListener;
import script.ScriptController;
import dict.DictWordListener;
import media.QuestionDataSource;
import viewmodel.BillingViewModel;
import app.billing.BillingManager;
import app.billing.BillingTask;
import app.billing.SetupListener;
import app.exam.ExamObserver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.DictionaryLookup;
import obdalor.jlptv2listening.model.Answer;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;
import obdalor.jlptv2listening.model.Script;
import obdalor.jlptv2listening.screen.question.view.AnswerView;
import obdalor.jlptv2listening.screen.question.view.ExplainBoxView;
import obdalor.jlptv2listening.screen.question.view.OfflineDictBoxView;
import obdalor.jlptv2listening.screen.question.view.ScriptView;
import obdalor.jlptv2listening.screen.question.view.TranslateBoxView;

@SuppressLint("UnsafeOptInUsageError")
public class QuestionFragment extends BaseFragment implements Player.Listener, DictionaryListener, TextSelectionListener {
    /**
     * Mode used when the arguments carry no "mode" value; in mode 0 the next, previous and repeat
     * buttons are shown.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Its mode is read from the arguments in onCreate; mode 1 also stops repeat-all from advancing
     * to the next question when playback ends.
     */
    public final PlaybackMode playbackMode = new PlaybackMode();
    /**
     * Positive-button listener of the summary dialog shown at the last question; the negative
     * button gets a new QuestionDialogListener built with 1.
     */
    public final QuestionDialogListener yesListener = new QuestionDialogListener(this, 0);
    public final androidx.constraintlayout.core.state.a_2 reloadTask = new androidx.constraintlayout.core.state.a_2(this, 17);
    /**
     * Each box view stays null until its stub is inflated on first use; the stubs themselves are
     * found in onCreateView.
     */
    public ViewStub translateBoxStub;
    public TranslateBoxView translateBox;
    public ViewStub explainBoxStub;
    public ExplainBoxView explainBox;
    public ViewStub offlineBoxStub;
    public OfflineDictBoxView offlineDictBox;
    public FirebaseAnalytics analytics;
    /**
     * Built in onAttach with this fragment registered as its listener and released in onDetach, so
     * it lives longer than the fragment's view.
     */
    public ExoPlayer player;
    public TextView speedView;
    public SeekBar seekBar;
    public TextView durationView;
    public TextView timeLeftView;
    public ImageButton playButton;
    /**
     * Taken from the arguments or the saved state: shuIndex picks the set from MondaiRepository
     * and mondaiIndex picks the question within melroTia.
     */
    public MondaiPosition mondaiPosition;
    public LinearLayout answerContainer;
    public AppCompatImageButton repeatButton;
    public TextView titleView;
    public ActivityCallback activityCallback;
    /**
     * Created anew in every onResume, and all its pending callbacks are removed in onPause.
     */
    public Handler handler;
    public View scriptContainerPane;
    /**
     * Supplies a QuestionDataSource for the media source that loadMondai builds.
     */
    public QuestionDataSourceFactory dataSourceFactory;
    public ScriptController scriptController;
    /**
     * Set in onCreate for mondaiPosition.shuIndex; its getMondais() list is indexed by
     * mondaiPosition.mondaiIndex.
     */
    public MelroTia melroTia;
    public AppCompatImageButton bookmarkButton;
    public BillingViewModel viewModel;
    public FrameLayout adWrapper;
    public AdView adView;
    /**
     * A word tapped in the dictionary box's list is looked up on its own.
     */
    public final DictWordListener dictBoxListener = this::onLookup;

    public QuestionFragment() {
    }

    @Override
    public final void onLookup(String text) {
        // The lookup runs as an async task whose result goes to a LookupBinding that holds this
        // fragment and the looked-up text.
        LookupBinding lookupBinding = new LookupBinding(this, text);
        new DictionaryLookup.DictionaryAsyncTask(lookupBinding).execute(text);

        // analytics is only assigned in onAttach, so the event is skipped if the fragment has not
        // been attached.
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            analytics.logEvent("onRequestDictLookup", bundle);
        }
    }

    @Override
    public final void onTranslate(String selectedText) {
        if (translateBox == null) {
            // An inflation failure is swallowed and leaves translateBox null, which the check
            // below turns into an early return.
            try {
                translateBox = (TranslateBoxView) translateBoxStub.inflate();
            } catch (Exception ignored) {
            }
        }

        if (translateBox == null) {
            return;
        }

        // The source language is fixed to Japanese and the target is the "language_code"
        // preference, defaulting to "en"; the selected text is URL-encoded as UTF-8, a charset
        // every Java platform must support, so the catch is not expected to run.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(translateBox.webView.getContext());
        try {
            translateBox.webView.loadUrl("https://translate.google.com/#view=home&op=translate&sl=ja&tl="
                    + preferences.getString("language_code", "en") + "&text="
                    + URLEncoder.encode(selectedText, "utf-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
        translateBox.setVisibility(View.VISIBLE);

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("text", selectedText);
            analytics.logEvent("onRequestGgTranslate", bundle);
        }
    }

    /**
     * Opens the explanation box with the line's sentence and its explanation. The box is inflated
     * from its stub on first use.
     */
    @Override
    public final void onExplain(Script script) {
        if (explainBox == null) {
            explainBox = (ExplainBoxView) explainBoxStub.inflate();
        }
        explainBox.setExplanation(script.getSentence(), script.getExplain(), false);
        explainBox.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public final String getTitle() {
        // Returns "" when no set is loaded or the index is past the end; with five questions and
        // mondaiIndex 5 the title is empty.
        return melroTia != null && mondaiPosition.mondaiIndex < melroTia.getMondais().size()
                ? MondaiRepository.INSTANCE.getMondaiShortName(mondaiPosition) : "";
    }

    /**
     * Moves to the next question and loads it, wrapping to the first one only when every display
     * is off; reached from onPlayerStateChanged when repeat-all playback ends.
     */
    public final void advanceMondai() {
        if (player == null) return;
        // Same bounds check as loadMondai: nothing happens without a player, a set, a non-empty
        // question list or an index within it.
        if (mondaiPosition.mondaiIndex < 0 || melroTia == null || melroTia.getMondais().size() <= 0 || mondaiPosition.mondaiIndex >= melroTia.getMondais().size()) {
            return;
        }

        if (mondaiPosition.mondaiIndex > melroTia.getMondais().size() - 1) return;

        // Last question: with four questions this branch runs at index 3.
        if (mondaiPosition.mondaiIndex == melroTia.getMondais().size() - 1) {
            Context context = getContext();
            // The screen counts as on unless every display is off
            boolean screenOn = true;

            // Without a context screenOn stays true, so playback stops and, lacking a context, no
            // dialog is shown.
            if (context != null) {
                screenOn = false;
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                for (Display display : displayManager.getDisplays()) {
                    if (display.getState() != Display.STATE_OFF) {
                        screenOn = true;
                        break;
                    }
                }
            }

            // Screen on: playback stops, the index stays on the last question and the dialog asks
            // about a summary; with every display off the index wraps to 0 and playback continues
            // from the first question.
            if (screenOn) {
                if (player != null) {
                    player.stop();
                }
                context = getContext();
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                            .setMessage(context.getString(R.string.question_dialog_ask_for_summary))
                            .setPositiveButton(R.string.dialog_label_yes, yesListener)
                            .setNegativeButton(R.string.dialog_label_no, new QuestionDialogListener(this, 1));
                    builder.show();
                }

                return;
            }
            mondaiPosition.mondaiIndex = 0;
        } else {
            // Any earlier question simply moves one step, for example from index 1 to 2.
            mondaiPosition.mondaiIndex++;
        }

        loadMondai();
    }

    /**
     * Applies the "speed" preference (default 1.0) to the player; when it already equals the
     * current speed the method returns before touching the player or the label.
     */
    public final void applyPlaybackSpeed() {
        if (player == null) return;
        PlaybackParameters current = player.getPlaybackParameters();
        if (PreferenceManager.getDefaultSharedPreferences(App.instance).getFloat("speed", 1.0f) == current.speed)
            return;
        PlaybackParameters parameters = new PlaybackParameters(PreferenceManager.getDefaultSharedPreferences(App.instance).getFloat("speed", 1.0f));
        player.setPlaybackParameters(parameters);
        // Locale.JAPAN formats with a dot and two decimals, so a speed of 1.25 shows as "x1.25".
        speedView.setText(String.format(Locale.JAPAN, "x%.02f", PreferenceManager.getDefaultSharedPreferences(App.instance).getFloat("speed", 1.0f)));
    }

    public final void loadMondai() {
        // An empty set or an index outside the question list leaves the current rows and sound
        // unchanged.
        if (mondaiPosition.mondaiIndex < 0 || melroTia == null || melroTia.getMondais().size() <= 0 || mondaiPosition.mondaiIndex >= melroTia.getMondais().size()) {
            return;
        }

        Mondai mondai = melroTia.getMondais().get(mondaiPosition.mondaiIndex);

        // Each answer row gets an AnswerKey built from a MondaiPosition made from this position
        // plus the row index i, which tells the choices apart.
        MondaiPosition position = new MondaiPosition(mondaiPosition);

        if (answerContainer != null) {
            // Answer rows are rebuilt from scratch for each load, and this fragment listens to
            // each of them.
            answerContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(answerContainer.getContext());
            for (int i = 0; i < mondai.getAnswer().size(); i++) {
                Answer answer = mondai.getAnswer().get(i);
                AnswerView view = (AnswerView) inflater.inflate(R.layout.layout_answer_view, answerContainer, false);
                view.bindAnswer(answer, new AnswerKey(new MondaiPosition(position), i));
                view.setListener(QuestionFragment.this);
                answerContainer.addView(view);
            }
        }

        ScriptController controller = scriptController;
        List<Script> scripts = mondai.getScripts();
        // The controller's line list is replaced and sorted with OrderComparator, so rows appear
        // in that order rather than in the order getScripts returns.
        controller.scripts.clear();
        controller.scripts.addAll(scripts);
        Collections.sort(controller.scripts, new ScriptController.OrderComparator());
        controller.container.removeAllViews();
        for (int i = 0; i < controller.scripts.size(); i++) {
            Script script = controller.scripts.get(i);
            ScriptView view = (ScriptView) LayoutInflater.from(controller.container.getContext())
                    .inflate(R.layout.layout_script, controller.container, false);
            view.getButton().setOnClickListener(new RowClickListener(controller, 8));
            TextView textView = view.getTextView();
            // The "script_text_size" preference is stored as a string; an empty value falls back
            // to "16", and a non-numeric one makes Integer.parseInt throw NumberFormatException.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
            String textSize = "16";
            String savedSize = preferences.getString("script_text_size", "16");
            if (!TextUtils.isEmpty(savedSize)) {
                textSize = savedSize;
            }
            textView.setTextSize(Integer.parseInt(textSize));
            view.getTextView().setListener(controller.listener);
            controller.container.addView(view);
            // The first line is highlighted when there is more than one
            if (i == 0 && controller.scripts.size() > 1) {
                view.getTextView().setTextColor(Color.RED);
            } else {
                view.getTextView().setTextColor(Color.BLACK);
            }
            view.getTextView().setText(controller.scripts.get(i).getSentence());
            view.getButton().setTag(script);
        }

        // The old sound is stopped before the new media source replaces it.
        player.stop();
        MondaiRepository repository = MondaiRepository.INSTANCE;
        // The sound file is read from the app's files directory under the name given by
        // Analytics.md5Hex.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(new File(repository.context.getFilesDir(),
                        Analytics.md5Hex(mondai.getSound())).getAbsolutePath())));
        player.setMediaSource(mediaSource);
        // After prepare, the speed preference is applied and playWhenReady starts playback as soon
        // as the source is ready.
        player.prepare();
        applyPlaybackSpeed();
        player.setPlayWhenReady(true);
        titleView.setText(getTitle());
    }

    /**
     * Idle and ended states leave the icon as it is; buffering and ready show pause while
     * playWhenReady is set and play otherwise.
     */
    public final void updatePlayButton() {
        if (player == null) return;
        switch (player.getPlaybackState()) {
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
                break;
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                playButton.setImageResource(player.getPlayWhenReady() ? R.drawable.ic_pause_circle_outline : R.drawable.ic_play_circle_outline);
                break;
            default:
                playButton.setImageResource(R.drawable.ic_play_circle_outline);
                break;
        }

        // The repeat and bookmark icons are refreshed on every player state change as well.
        updateRepeatAndBookmark();
    }

    public final void updateRepeatAndBookmark() {
        // The repeat setting from Analytics.getPlaybackRepeat selects the icon: "all", "one", or
        // any other value for the inactive icon.
        if ("all".equals(Analytics.getPlaybackRepeat())) {
            repeatButton.setImageResource(R.drawable.ic_baseline_repeat);
        } else if ("one".equals(Analytics.getPlaybackRepeat())) {
            repeatButton.setImageResource(R.drawable.ic_baseline_repeat_one);
        } else {
            repeatButton.setImageResource(R.drawable.ic_baseline_repeat_inactive);
        }

        // A BookmarkStore is opened for each check and closed by try-with-resources; the bookmark
        // is keyed by the set's name and the question's name.
        try (BookmarkStore store = new BookmarkStore()) {
            boolean bookmarked = store.isBookmarked(MondaiRepository.INSTANCE.getMelroTia(mondaiPosition.shuIndex).getName(), MondaiRepository.INSTANCE.getMondaiName(mondaiPosition));
            bookmarkButton.setImageResource(bookmarked ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_border);
        }
    }

    /**
     * Updates the time labels and seek bar in milliseconds; the position is read only while
     * buffering or ready and counts as 0 otherwise.
     */
    public final void updateTimeDisplay() {
        if (player == null) return;
        int duration = (int) player.getDuration();
        int currentPos = 0;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                currentPos = (int) player.getCurrentPosition();
                break;
        }

        // Milliseconds become minutes and seconds, so a position of 125000 ms gives 2 and 5.
        timeLeftView.setText(String.format(getString(R.string.format_minute_second), currentPos / 1000 / 60, currentPos / 1000 % 60));
        durationView.setText(String.format(getString(R.string.format_minute_second), duration / 1000 / 60, duration / 1000 % 60));

        // The seek bar range is the duration in milliseconds, so its progress maps directly to the
        // player position.
        seekBar.setMax(duration);
        seekBar.setProgress(currentPos);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activityCallback is set only when the host activity implements ActivityCallback, and
        // onDetach clears it again.
        if (context instanceof ActivityCallback) {
            this.activityCallback = (ActivityCallback) context;
        }
        analytics = FirebaseAnalytics.getInstance(context);

        // Building the player here means it already exists when onCreate, onCreateView and
        // onResume run.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        player = builder.build();
        player.addListener(this);

        dataSourceFactory = new QuestionDataSourceFactory();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments give the starting position and mode; a saved position read afterwards
        // overrides the argument position after recreation.
        if (getArguments() != null) {
            mondaiPosition = getArguments().getParcelable("mondai_index");
            playbackMode.mode = getArguments().getInt("mode", DEFAULT_MODE);
        }

        if (savedInstanceState != null) {
            mondaiPosition = savedInstanceState.getParcelable("mondai_index");
        }

        // mondaiPosition must be set by now, either from the arguments or the saved state.
        melroTia = MondaiRepository.INSTANCE.getMelroTia(mondaiPosition.shuIndex);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and wires the controls to ControlClickListener instances that are told
        // apart by their index, 0 to 9.
        View root = inflater.inflate(R.layout.fragment_question, container, false);
        titleView = root.findViewById(R.id.txtTitle);
        playButton = root.findViewById(R.id.play);
        durationView = root.findViewById(R.id.timeDuration);
        timeLeftView = root.findViewById(R.id.timeLeft);
        seekBar = root.findViewById(R.id.seekBar);
        scriptContainerPane = root.findViewById(R.id.scriptContainerPane);
        adWrapper = root.findViewById(R.id.adview_wrapper);
        adView = root.findViewById(R.id.adview);
        translateBoxStub = root.findViewById(R.id.translateBoxStub);
        offlineBoxStub = root.findViewById(R.id.offlineBoxStub);
        explainBoxStub = root.findViewById(R.id.explainBoxStub);
        answerContainer = root.findViewById(R.id.answerContainer);
        repeatButton = root.findViewById(R.id.repeat);
        speedView = root.findViewById(R.id.btnSpeed);
        bookmarkButton = root.findViewById(R.id.btnBookmark);
        // The bookmark button is always shown; next, previous and repeat depend on the mode.
        bookmarkButton.setVisibility(View.VISIBLE);

        bookmarkButton.setOnClickListener(new ControlClickListener(this, 0));
        speedView.setOnClickListener(new ControlClickListener(this, 1));
        playButton.setOnClickListener(new ControlClickListener(this, 2));

        View nextBtn = root.findViewById(R.id.next);
        View prevBtn = root.findViewById(R.id.previous);
        // Next and previous are shown and wired only in mode 0; other modes hide them and give
        // them no listener.
        if (playbackMode.mode == 0) {
            nextBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setOnClickListener(new ControlClickListener(this, 3));
            prevBtn.setOnClickListener(new ControlClickListener(this, 4));
        } else {
            nextBtn.setVisibility(View.GONE);
            prevBtn.setVisibility(View.GONE);
        }

        seekBar.setOnSeekBarChangeListener(new SeekListener(this));

        root.findViewById(R.id.replay5).setOnClickListener(new ControlClickListener(this, 5));
        root.findViewById(R.id.forward5).setOnClickListener(new ControlClickListener(this, 6));

        LinearLayout scriptContainer = root.findViewById(R.id.scriptContainer);
        scriptController = new ScriptController(scriptContainer, this);

        root.findViewById(R.id.showGenbunButton).setOnClickListener(new ControlClickListener(this, 7));
        root.findViewById(R.id.closeGenbunButton).setOnClickListener(new ControlClickListener(this, 8));

        // In mode 0 the repeat button is shown and the icons are set at once; otherwise they are
        // set on the next updatePlayButton call.
        boolean isInPlaylist = playbackMode.mode == 0;
        if (isInPlaylist) {
            repeatButton.setVisibility(View.VISIBLE);

            updateRepeatAndBookmark();
        } else {
            repeatButton.setVisibility(View.GONE);
        }

        repeatButton.setOnClickListener(new ControlClickListener(this, 9));

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The BillingViewModel comes from the activity's ViewModelProvider, so it is shared
            // with other fragments of that activity, while the observer follows this view's
            // lifecycle.
            viewModel = new ViewModelProvider(activity).get(BillingViewModel.class);
            viewModel.status.observe(getViewLifecycleOwner(), new ExamObserver(this, 2));
        }

        return root;
    }

    @Override
    public final void onDetach() {
        // The listener is removed before release so the released player reports no more state
        // changes to this fragment.
        player.removeListener(this);
        player.release();
        activityCallback = null;
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // Cancels the refresh task posted in onResume so it does not keep updating views while the
        // fragment is paused.
        handler.removeCallbacksAndMessages(null);

        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // On repeat "one" a finished sound restarts from 0; on repeat "all" it advances to the
        // next question unless the mode is 1.
        updatePlayButton();
        if (player != null) {
            if ("one".equals(Analytics.getPlaybackRepeat()) && player.getPlaybackState() == Player.STATE_ENDED) {
                if (player != null) {
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                }
            } else if (playbackMode.mode != 1 && "all".equals(Analytics.getPlaybackRepeat()) && player.getPlaybackState() == Player.STATE_ENDED) {
                advanceMondai();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The question is loaded only when the player is idle and not set to play, as on first
        // start.
        if (!player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_IDLE) {
            loadMondai();
        }

        // The time display is drawn at once, and the first RefreshTask is scheduled 500 ms later
        // on the new handler.
        handler = new Handler();
        updateTimeDisplay();
        handler.postDelayed(new RefreshTask(this, 9), 500);

        updatePlayButton();

        // The text size preference is applied again to the existing script rows, so a size changed
        // elsewhere shows on return.
        ScriptController controller = scriptController;
        if (controller != null) {
            for (int i = 0; i < controller.container.getChildCount(); i++) {
                View child = controller.container.getChildAt(i);
                if (child instanceof ScriptView) {
                    TextView textView = ((ScriptView) child).getTextView();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
                    String textSize = "16";
                    String savedSize = preferences.getString("script_text_size", "16");
                    if (!TextUtils.isEmpty(savedSize)) {
                        textSize = savedSize;
                    }
                    textView.setTextSize(Integer.parseInt(textSize));
                }
            }
        }

        // The billing task runs at once when the manager is connected; otherwise it is handed to a
        // SetupListener used when starting the billing connection.
        if (viewModel != null) {
            BillingManager billingManager = viewModel.manager;
            BillingTask task = new BillingTask(billingManager, 1);
            if (billingManager.connected) {
                task.run();
            } else {
                billingManager.billingClient.startConnection(new SetupListener(billingManager, task));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position under the same key that onCreate reads back.
        outState.putParcelable("mondai_index", mondaiPosition);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a screen view under the fixed name "QuestionFragment".
        Analytics.logScreenView("QuestionFragment", analytics);
    }

    /**
     * Creates a new QuestionDataSource on each call; loadMondai hands this factory to the
     * ProgressiveMediaSource that reads the sound file.
     */
    public static final class QuestionDataSourceFactory implements DataSource.Factory {
        @NonNull
        @Override
        public final DataSource createDataSource() {
            return new QuestionDataSource();
        }
    }

}

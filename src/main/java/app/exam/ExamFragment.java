/*
 * Runs a timed listening exam for the shu chosen by the "mondai_shu" argument: a ViewPager2 of
 * questions filled by ExamAdapter, an ExoPlayer playlist driven by PlaybackListener, and SnappyDB
 * stores for answers and for the saved page and audio position. onAttach builds the stores and the
 * player, and onCreateView wires the pager, buttons and billing observer. onResume restores the
 * page and audio position, starts a one-second countdown and runs a billing task. onPause saves
 * the page and global playback position unless the exam was restarted, and onDetach releases the
 * player and closes both stores. restartExam archives the answers as "lastTry", resets the saved
 * position and clears the answers.
 */
package app.exam;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textview.MaterialTextView;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.Iterator;

import app.billing.BillingManager;
import app.billing.BillingTask;
import app.billing.SetupListener;
import callback.ActivityCallback;
import app.answerkey.AnswerKey;
import data.MondaiPosition;
import playlist.PlaylistEntry;
import app.listener.AnswerListener;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.App;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;
import player.PlaybackCallback;
import player.PlaybackListener;
import app.result.ExamResult;
import storage.AnswerStore;
import storage.ExamStateLoader;
import viewmodel.BillingViewModel;

public class ExamFragment extends Fragment implements AnswerListener, ExamHost, PlaybackCallback {
    public static final int defaultPage = 0;

    public BillingViewModel viewModel;

    public FrameLayout adViewWrapper;
    public AdView adView;
    public MaterialTextView trackTitleView;
    public AppCompatButton backToCurrentButton;
    public MaterialTextView remainTimeView;

    public PlaybackListener player;

    public View submitButton;
    public ViewPager2 pager;
    public int shuIndex;
    public AnswerStore answerStore;
    public ExamStateLoader positionStore;
    // 0: running, 1: paused, 2: restarted (progress is not saved on pause)
    public int playState = 0;

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player reports back through this callback; onDestroyView clears it so no calls reach
        // a fragment without a view.
        player.callback = this;

        Analytics.logScreenView("ExamFragment", null);
    }

    public ActivityCallback hostListener;
    public View pauseButton;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            hostListener = (ActivityCallback) context;
        }
        // Requires an arguments bundle; Bundle.getInt gives 0 when the key is absent.
        shuIndex = getArguments().getInt("mondai_shu");

        String numberedName = MondaiRepository.INSTANCE.getNumberedName(shuIndex);
        // Both stores are keyed by the shu's numbered name, which lets restartExam reopen the same
        // data by name.
        answerStore = new AnswerStore(numberedName);
        positionStore = new ExamStateLoader(numberedName);

        player = new PlaybackListener(shuIndex, this);
        (player.exoPlayer = new ExoPlayer.Builder(context).build()).addListener(player);
        player.sourceFactory = new PlaybackListener.DataSourceFactory();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        adViewWrapper = view.findViewById(R.id.adview_wrapper);
        adView = view.findViewById(R.id.adview);

        trackTitleView = view.findViewById(R.id.txtTrackTitle);
        remainTimeView = view.findViewById(R.id.txtRemainTime);
        backToCurrentButton = view.findViewById(R.id.btnBackToCurrent);

        pauseButton = view.findViewById(R.id.btnPause);
        submitButton = view.findViewById(R.id.btnSubmit);
        pager = view.findViewById(R.id.paper);
        // The adapter is only attached while an activity is present; this fragment is both its
        // host and its listener.
        if (getActivity() != null) {
            ExamAdapter examAdapter = new ExamAdapter(shuIndex, this);
            examAdapter.listener = this;
            pager.registerOnPageChangeCallback(pageChangeListener);
            pager.setAdapter(examAdapter);
        }

        backToCurrentButton.setOnClickListener(new ExamClickListener(this, 0));
        pauseButton.setOnClickListener(new ExamClickListener(this, 1));
        submitButton.setOnClickListener(new ExamClickListener(this, 2));

        FragmentActivity activity = getActivity();
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(BillingViewModel.class);
            // Tied to the view lifecycle, so the observer is dropped when the view is destroyed.
            viewModel.status.observe(getViewLifecycleOwner(), new ExamObserver(this, 0));
        }
        return view;
    }

    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(int position) {
            // Any page change refreshes whether the button that jumps back to the playing question
            // is shown.
            updateBackToCurrent();
        }
    };

    public Handler handler = null;

    @Override
    public final void onResume() {
        super.onResume();
        // Resetting to 0 means that after a restart, only this next resume lets onPause save
        // progress again.
        playState = 0;

        int showingMondai;
        try {
            DB db = positionStore.getDb();
            String key = positionStore.buildKey("showingMondai");
            if (db.exists(key)) {
                showingMondai = positionStore.getDb().getInt(key);
            } else {
                showingMondai = 0;
            }
        } catch (SnappydbException e) {
            // A missing key or a read error both fall back to page 0; the jump is made without
            // animation.
            showingMondai = 0;
        }
        pager.setCurrentItem(showingMondai, false);

        // Stopping first lets the whole playlist be rebuilt and prepared again on every resume.
        player.exoPlayer.stop();
        ProgressiveMediaSource.Factory audioFactory = new ProgressiveMediaSource.Factory(player.sourceFactory);
        ProgressiveMediaSource.Factory rawFactory = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(App.instance));
        ConcatenatingMediaSource playlistSource = new ConcatenatingMediaSource();
        for (PlaylistEntry entry : player.playlist.entries) {
            ProgressiveMediaSource mediaSource;
            if (!"SILENT15".equals(entry.uri)) {
                // Entries other than "SILENT15" are parsed as URIs and read through the player's
                // own data source factory.
                mediaSource = audioFactory.createMediaSource(MediaItem.fromUri(Uri.parse(entry.uri)));
            } else {
                // silent gaps are played from a bundled raw resource
                mediaSource = rawFactory.createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.silent_15)));
            }
            playlistSource.addMediaSource(mediaSource);
        }
        // Sources are appended in playlist order, one per entry.
        player.exoPlayer.prepare(playlistSource);

        ExamStateLoader stateLoader = ((ExamFragment) player.host).positionStore;
        // Stays 0 when there is no saved value or the read fails, so playback starts at the
        // beginning.
        long passedTime = 0L;
        if (stateLoader != null) {
            try {
                DB db = stateLoader.getDb();
                String key = stateLoader.buildKey("passedTime");
                if (db.exists(key)) {
                    passedTime = stateLoader.getDb().getLong(key);
                }
            } catch (SnappydbException e) {
            }
        }

        // find the playlist entry containing the saved position
        Iterator<PlaylistEntry> iterator = player.playlist.entries.iterator();
        PlaybackListener.TimedItem seekPosition;
        // Subtracts each entry's duration until the remainder fits inside one entry. With
        // durations 30000 and 45000 and passedTime 50000: 50000 > 30000 leaves 20000, then 20000
        // <= 45000 seeks the second entry at 20000. A value past the whole playlist leaves
        // seekPosition null, so there is no seek and no autoplay.
        while (true) {
            if (!iterator.hasNext()) {
                seekPosition = null;
                break;
            }
            PlaylistEntry entry = iterator.next();
            long duration = entry.duration;
            if (passedTime <= duration) {
                seekPosition = new PlaybackListener.TimedItem(entry, passedTime);
                break;
            }
            passedTime -= duration;
        }
        if (seekPosition != null) {
            player.exoPlayer.seekTo(seekPosition.item.index, seekPosition.offset);
            player.exoPlayer.setPlayWhenReady(true);
        }

        // A new handler on each resume; onPause removes all of its callbacks, which stops the
        // countdown loop.
        handler = new Handler();
        updateRemainingTime();
        if (viewModel != null) {
            BillingManager billingManager = viewModel.manager;
            BillingTask billingTask = new BillingTask(billingManager, 1);
            // Runs the task at once on a connected client; otherwise SetupListener is handed the
            // task for when the connection is set up.
            if (billingManager.connected) {
                billingTask.run();
            } else {
                billingManager.billingClient.startConnection(new SetupListener(billingManager, billingTask));
            }
        }
    }

    @Override
    public final void onPause() {
        // Stops the self-rescheduling updateRemainingTime loop.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // State 2 is kept, so the values restartExam just reset are not overwritten with the
        // current page and position.
        if (playState != 2) {
            playState = 1;
        }
        if (playState == 1) {
            int currentItem = pager.getCurrentItem();
            try {
                positionStore.getDb().putInt(positionStore.buildKey("showingMondai"), currentItem);
            } catch (SnappydbException e) {
            }
            // Stored as one position across the whole playlist, the same measure onResume walks
            // back through the entries.
            long passedTime = player.getGlobalPosition();
            try {
                positionStore.getDb().putLong(positionStore.buildKey("passedTime"), passedTime);
            } catch (SnappydbException e) {
            }
        }
        // Playback is only paused here; onResume stops the player and prepares it again.
        player.exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public final void onDestroyView() {
        player.callback = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        player.exoPlayer.removeListener(player);
        player.exoPlayer.release();
        answerStore.close();
        positionStore.close();
    }

    public final void updateRemainingTime() {
        if (player != null && remainTimeView != null) {
            // Milliseconds become whole seconds by truncation. With a total of 600000 and a
            // position of 125500, remaining is 474, shown as 7 minutes 54 seconds.
            long remaining = (player.playlist.totalDuration - player.getGlobalPosition()) / 1000;
            long minutes = remaining / 60;
            long seconds = remaining % 60;
            remainTimeView.setText(App.instance.getString(R.string.format_duration, minutes, seconds));
        }
        // Schedules itself again each second until onPause clears the handler.
        handler.postDelayed(this::updateRemainingTime, 1000);
    }

    public final void updateBackToCurrent() {
        // The button is hidden when the page shows the item being played, and otherwise carries
        // the short name of the playing Mondai.
        if (player.getCurrentItemId() == pager.getCurrentItem()) {
            backToCurrentButton.setVisibility(View.INVISIBLE);
        } else {
            backToCurrentButton.setText(MondaiRepository.INSTANCE.getMondaiShortName(new MondaiPosition(shuIndex, player.getCurrentItemId())));
            backToCurrentButton.setVisibility(View.VISIBLE);
        }
    }

    public final void updateTrackTitle(int questionID) {
        if (trackTitleView == null) return;
        MondaiRepository repo = MondaiRepository.INSTANCE;
        MelroTia melroTia = repo.getMelroTia(shuIndex);
        // questionID is zero-based and shown one-based. For example, 0 in a list of 12 renders
        // position 1 of 12.
        trackTitleView.setText(
                trackTitleView.getContext().getString(
                        R.string.format_track_title_and_position_in_list,
                        repo.getMondaiShortName(new MondaiPosition(shuIndex, questionID)),
                        questionID + 1,
                        melroTia.getMondais().size()
                )
        );
    }

    public final void restartExam() {
        // Set before anything else so a following onPause skips saving page and position.
        playState = 2;
        // archive last try
        String numberedName = MondaiRepository.INSTANCE.getNumberedName(shuIndex);
        ExamStateLoader positionStorage = new ExamStateLoader(numberedName);
        MondaiRepository repo = MondaiRepository.INSTANCE;
        int shuID = -1;
        // Finds the mondaiShus index whose extracted numbers equal numberedName. If none matches,
        // shuID stays -1 and archiving is skipped, but the reset below still runs.
        for (int i = 0; i < repo.mondaiShus.size(); i++) {
            if (MondaiRepository.extractNumbers(repo.mondaiShus.get(i).getName()).equals(numberedName)) {
                shuID = i;
                break;
            }
        }
        if (shuID >= 0) {
            ExamResult examResult = new ExamResult();
            AnswerStore answerStore = new AnswerStore(positionStorage.name);
            MelroTia melroTia = MondaiRepository.INSTANCE.getMelroTia(shuID);
            for (int mondaiPosition = 0; mondaiPosition < melroTia.getMondais().size(); ++mondaiPosition) {
                Mondai mondai = melroTia.getMondais().get(mondaiPosition);
                for (int answerPosition = 0; answerPosition < mondai.getAnswer().size(); ++answerPosition) {
                    // Read through a separate AnswerStore opened on the same name; every answer
                    // slot is archived, including ones never chosen.
                    int selectedAnswer = answerStore.getSelectedAnswer(mondaiPosition, answerPosition);
                    AnswerKey answerKey = new AnswerKey(
                            new MondaiPosition(shuID, mondaiPosition),
                            answerPosition
                    );
                    examResult.answers.put(answerKey, selectedAnswer);
                }
            }
            try {
                // Any failure here is swallowed, so the reset below goes ahead even when archiving
                // fails.
                positionStorage.getDb().put(positionStorage.buildKey("lastTry"), examResult);
            } catch (Exception e) {
            }
            answerStore.close();
        }
        // clean storage
        try {
            // Zeroing page and time makes the next onResume start at the first question and the
            // start of the audio.
            positionStorage.getDb().putInt(positionStorage.buildKey("showingMondai"), 0);
        } catch (SnappydbException e) {
        }
        try {
            positionStorage.getDb().putLong(positionStorage.buildKey("passedTime"), 0L);
        } catch (SnappydbException e) {
        }
        positionStorage.close();

        // A fresh store is opened only to clear the answers and is then closed; the fragment's own
        // answerStore field stays open.
        AnswerStore answerStore = new AnswerStore(MondaiRepository.INSTANCE.getNumberedName(shuIndex));
        answerStore.clear();
        answerStore.close();


        if (hostListener != null) {
            // The host is told last, once all stored state has been reset.
            hostListener.onExamRestarted();
        }
    }

    @Override
    public final void onAnswerSelected(AnswerKey answerKey, int answerID) {
        int mondaiIndex = answerKey.position.mondaiIndex;
        int answerIndex = answerKey.answerIndex;
        try {
            // The key joins the indices with a comma, so mondai 3, answer 1 becomes "3,1". Each
            // choice is written as soon as it is made, and a failed write is dropped.
            answerStore.getDb().putInt(answerStore.buildKey(mondaiIndex + "," + answerIndex), answerID);
        } catch (SnappydbException e) {
        }
    }

    @Override
    public final void onAnswerClick(View view, AnswerKey answerKey) {
    }
}

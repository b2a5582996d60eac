/*
 * Shows the pre-exam screen for one question set chosen by index: its name, the mondai to resume,
 * how many questions have an answer, the remaining time and a pager of tips. newInstance stores
 * the index under "mondai_shu", and onCreate reads it back. onAttach takes the host activity as
 * the callback when it implements ActivityCallback. onCreateView binds the views and gives each
 * button a ButtonClickListener code. onResume rereads every figure from the answer store and the
 * exam-state store, so stored progress is shown afresh each time the fragment resumes.
 */
package telvovio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import callback.ActivityCallback;
import data.MondaiPosition;
import exam.review.ReviewFilter;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;
import storage.AnswerStore;
import storage.ExamStateLoader;

public class TelvoVioFragment extends Fragment
{
    /**
     * Stays null when the host does not implement ActivityCallback; ButtonClickListener checks for
     * that before each call.
     */
    public ActivityCallback callback;

    public TextView shuNameView;

    public TextView mondaiNameView;

    public TextView progressView;

    public TextView remainTimeView;

    public ViewPager2 tipsPager;

    public TabLayout tabIndicator;

    public View statisticBoard;

    public Button viewResultButton;

    public Button continueButton;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    public int melroTiaIndex;

    public static final int defaultIndex = 0;

    public static TelvoVioFragment newInstance(int melroTiaId) {
        TelvoVioFragment fragment = new TelvoVioFragment();
        Bundle args = new Bundle();
        args.putInt("mondai_shu", melroTiaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback)
            callback = (ActivityCallback)context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null)
            melroTiaIndex = getArguments().getInt("mondai_shu");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_exam, container, false);
        
        shuNameView = view.findViewById(R.id.txtCurrentMelroTiaName);
        mondaiNameView = view.findViewById(R.id.txtCurrentMondaiName);
        progressView = view.findViewById(R.id.txtFillingProgress);
        remainTimeView = view.findViewById(R.id.txtRemainTime);
        tipsPager = view.findViewById(R.id.pagerTips);
        tabIndicator = view.findViewById(R.id.tabIndicator);
        statisticBoard = view.findViewById(R.id.statisticBoard);
        viewResultButton = view.findViewById(R.id.btnViewLastResult);
        continueButton = view.findViewById(R.id.btnContinue);

        // These codes match ButtonClickListener's switch: 0 continue, 1 start over, 2 last result,
        // and 3 falls to its default, going back.
        view.findViewById(R.id.btnContinue).setOnClickListener(new ButtonClickListener(this, 0));
        view.findViewById(R.id.btnBeginFromStart).setOnClickListener(new ButtonClickListener(this, 1));
        view.findViewById(R.id.btnViewLastResult).setOnClickListener(new ButtonClickListener(this, 2));
        view.findViewById(R.id.btnBack).setOnClickListener(new ButtonClickListener(this, 3));
        tipsPager.setAdapter(new TipsAdapter());
        // ReviewFilter(7) serves as the tab configuration strategy that labels the indicator tabs.
        new TabLayoutMediator(tabIndicator, tipsPager, new ReviewFilter(7)).attach();

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        MondaiRepository mondaiRepository = MondaiRepository.INSTANCE;
        MelroTia melroTia = mondaiRepository.getMelroTia(melroTiaIndex);
        String dbName = mondaiRepository.getNumberedName(melroTiaIndex);
        // One state loader is opened per resume and closed only at the end, after the button
        // states that read it.
        ExamStateLoader examStateLoader = new ExamStateLoader(dbName);

        shuNameView.setText(melroTia.getName());

        int showingMondai;
        // A missing key and a read failure both fall back to 0, the first mondai.
        try {
            DB db = examStateLoader.getDb();
            String showingKey = examStateLoader.buildKey("showingMondai");
            if (db.exists(showingKey)) {
                showingMondai = examStateLoader.getDb().getInt(showingKey);
            } else {
                showingMondai = 0;
            }
        } catch (SnappydbException e) {
            showingMondai = 0;
        }
        
        mondaiNameView.setText(mondaiNameView.getContext().getString(R.string.pre_exam_label_current_mondai_name, new Object[]{
                mondaiRepository.getMondaiShortName(
                        new MondaiPosition(
                                melroTiaIndex,
                                showingMondai
                        )
                )
        }));

        // Count questions holding an answer choice between 1 and 4
        AnswerStore answerStore = new AnswerStore(mondaiRepository.getNumberedName(melroTiaIndex));
        // The question count is the sum of every mondai's answer list size. For example, with
        // lists of 3 and 4 and five stored choices between 1 and 4, filledCount is 5 and
        // questionCount is 7; any other stored value counts as unfilled.
        MelroTia answeredShu = mondaiRepository.getMelroTia(melroTiaIndex);
        int filledCount = 0;
        int questionCount = 0;
        for (int mondaiIndex = 0; mondaiIndex < answeredShu.getMondais().size(); mondaiIndex++) {
            Mondai mondai = answeredShu.getMondais().get(mondaiIndex);
            for (int questionIndex = 0; questionIndex < mondai.getAnswer().size(); questionIndex++) {
                questionCount++;
                int answer = answerStore.getSelectedAnswer(mondaiIndex, questionIndex);
                if (answer >= 1 && answer <= 4) {
                    filledCount++;
                }
            }
        }
        answerStore.close();

        progressView.setText(progressView.getContext().getString(R.string.pre_exam_label_filling_progress, new Object[]{
                filledCount,
                questionCount
        }));

        // A whole playlist is built here only to read its total duration in milliseconds.
        long totalTime = MondaiRepository.INSTANCE.buildPlaylist(melroTiaIndex).totalDuration;
        long passedTime = 0L;
        try {
            DB db = examStateLoader.getDb();
            String passedKey = examStateLoader.buildKey("passedTime");
            if (db.exists(passedKey)) {
                passedTime = examStateLoader.getDb().getLong(passedKey);
            }
        } catch (SnappydbException e) {}
        long remainTime = totalTime - passedTime;
        
        // For a total of 1865000 ms: 1865 s gives 31 minutes and 5 seconds. The remaining time is
        // split into minutes and seconds the same way.
        long minutes = totalTime / 1000L / 60L;
        long seconds = totalTime / 1000L % 60L;
        long remainMinutes = remainTime / 1000L / 60L;
        long remainSeconds = remainTime / 1000L % 60L;

        remainTimeView.setText(remainTimeView.getContext().getString(
            R.string.pre_exam_label_remaining_time, remainMinutes, remainSeconds, minutes, seconds)
        );
        
        // The last-result button is enabled only when the loader's load returns something.
        viewResultButton.setEnabled(examStateLoader.load() != null);
        
        // The times are equal only while passedTime is 0 or absent, so the button reads begin; any
        // elapsed time makes it read continue.
        continueButton.setText((totalTime == remainTime) ? R.string.pre_exam_label_begin : R.string.pre_exam_label_continue);
        
        examStateLoader.close();
    }
}

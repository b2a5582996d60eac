/*
 * Handles the pre-exam screen's buttons by a fixed action code, forwarding each to the activity
 * callback read from the fragment when the click happens. Starting over first wipes the stored
 * answers and resets the saved mondai and elapsed time in the exam-state store on the set's
 * numbered name. Only then does it ask the activity to begin.
 */
package telvovio;

import android.view.View;

import com.snappydb.SnappydbException;

import callback.ActivityCallback;
import obdalor.jlptv2listening.MondaiRepository;
import storage.AnswerStore;
import storage.ExamStateLoader;

/**
 * Action codes come from TelvoVioFragment.onCreateView: 0 continue, 1 start over, 2 view last
 * result, anything else back. A null fragment callback makes every click a no-op.
 */
public final class ButtonClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction and chosen per button by TelvoVioFragment.
     */
    public final int action;

    public final TelvoVioFragment fragment;

    public ButtonClickListener(TelvoVioFragment telvoVioFragment, int action)
    {
        this.action = action;
        this.fragment = telvoVioFragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.action)
        {
            case 0 :
            {
                TelvoVioFragment telvoVioFragment = this.fragment;
                // The callback is read at click time, so one attached after the listener was
                // created is still used.
                ActivityCallback activityCallback = telvoVioFragment.callback;
                if (activityCallback != null)
                    activityCallback.requestContinueExam(telvoVioFragment.statisticBoard);
                return;
            }
            case 1 :
            {
                TelvoVioFragment telvoVioFragment = this.fragment;
                // The answer store is opened, cleared and closed before the exam-state store is
                // opened on the same numbered name. This reset runs even when the callback is
                // null.
                AnswerStore answerLoader = new AnswerStore(
                    MondaiRepository.INSTANCE.getNumberedName(telvoVioFragment.melroTiaIndex)
                );
                answerLoader.clear();
                answerLoader.close();
                
                String dbName = MondaiRepository.INSTANCE.getNumberedName(telvoVioFragment.melroTiaIndex);
                ExamStateLoader examStateLoader = new ExamStateLoader(dbName);
                try 
                {
                    // TelvoVioFragment.onResume reads this key, so resetting it to 0 makes the
                    // screen name the first mondai. A failed write is swallowed and the exam still
                    // begins.
                    examStateLoader.getDb().putInt(examStateLoader.buildKey("showingMondai"), 0);
                }
                catch (SnappydbException e)
                {}
                try 
                {
                    // With passedTime at 0, onResume computes the remaining time as the full total
                    // and labels the continue button as begin.
                    examStateLoader.getDb().putLong(examStateLoader.buildKey("passedTime"), 0L);
                }
                catch (SnappydbException e)
                {
                }
                // The state store is closed before the activity is asked to start, with the
                // clicked view passed along.
                examStateLoader.close();
                
                ActivityCallback activityCallback = telvoVioFragment.callback;
                if (activityCallback != null)
                    activityCallback.requestBeginExamFromStart(view);
                
                return;
            }
            case 2 :
            {
                ActivityCallback activityCallback = this.fragment.callback;
                
                if (activityCallback != null)
                    activityCallback.requestViewLastResult();
                return;
            }
            // Code 3, the back button, and any other code all end here.
            default:
            {
                ActivityCallback activityCallback = this.fragment.callback;
                
                if (activityCallback != null)
                    activityCallback.goBack();
                return;
            }
        }
    }
}

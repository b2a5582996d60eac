/*
 * Declares the navigation requests a host activity serves; fragments such as SummaryFragment take
 * their hosting context as this type in onAttach and call it to move between screens.
 */
package callback;

import android.view.View;

import data.MondaiPosition;

/**
 * The navigation MainActivity offers its fragments.
 */
public interface ActivityCallback {
    void requestPractise(View sharedElement);

    void requestViewLastResult();

    void onExamRestarted();

    /**
     * SummaryFragment calls this with its set index and the tapped row's mondai index.
     */
    void openMondai(MondaiPosition mondaiPosition);

    void requestContinueExam(View sharedElement);

    void requestPauseExam(View sharedElement);

    String currentFragmentName();

    void onMelroTiaSelected(View sharedElement, int melroTia);

    void requestExam(View sharedElement);

    void requestBookmark(View sharedView);

    void requestBeginExamFromStart(View sharedElement);

    void goBack();

    void onEmptyEvent();

    void showMondaiList(int listId, boolean addToBackStack);

    void showMondaiResult(MondaiPosition mondaiPosition);
}

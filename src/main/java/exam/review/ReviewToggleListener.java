/*
 * Forwards each check change in the review toggle group to ExamResultFragment.applyFilter, which
 * ignores unchecks; the fragment registers it in onViewCreated.
 */
package exam.review;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ReviewToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final ExamResultFragment fragment;

    public ReviewToggleListener(ExamResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonChecked(
            MaterialButtonToggleGroup group,
            int checkedId,
            boolean isChecked
    ) {
        fragment.applyFilter(checkedId, isChecked);
    }
}

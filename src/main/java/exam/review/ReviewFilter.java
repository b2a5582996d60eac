package exam.review;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Kinds 3-6 are the review filters read back through kind (3 all, 4 correct, 5 incorrect,
 * 6 skipped). Kind 7 is the tab strategy of the pre-exam tips indicator.
 */
public final class ReviewFilter implements TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public ReviewFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The indicator shows one plain dot per tip page, so its tabs get no text or icon.
    }
}

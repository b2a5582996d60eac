/*
 * Hosts the main screens as fragments in a single container and carries out the navigation
 * requests that the fragments send through the callback interface. Two fields hold the shared
 * state. mode records whether the user reached the set list for practice (0) or for an exam (1),
 * and melroTia holds the last selected set index, which the exam, pause and result screens all
 * receive. Both fields survive recreation through the saved instance state. Screens that Back
 * should undo push a back stack entry named after the fragment they replace. onBackPressed steps
 * through the exam flow screens, which have no entries, by explicit replacement.
 */
package obdalor.jlptv2listening.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.transition.MaterialContainerTransform;
import com.google.android.play.core.splitcompat.SplitCompat;

import app.exam.ExamFragment;
import app.home.TopFragment;
import app.summary.SummaryFragment;
import bookmark.BookmarkFragment;
import callback.ActivityCallback;
import exam.review.ExamResultFragment;
import explain.QuestionFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import data.MondaiPosition;
import melrotia.list.AllMelroTiaFragment;
import app.melrotia.MelroTiaListFragment;
import telvovio.TelvoVioFragment;
import select.MondaiSelectFragment;

public class MainActivity extends AppCompatActivity implements ActivityCallback {
    /**
     * Index of the set last chosen in onMelroTiaSelected, starting at 0. It is read by the exam,
     * pause and result transitions and by back handling, and is saved under the key "mondai_shu".
     */
    public int melroTia = 0;
    /**
     * Set to 0 by requestPractise and to 1 by requestExam; onMelroTiaSelected does nothing for any
     * other value.
     */
    public int mode = 0;

    @Override
    public final void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        // Installed after super so that code and resources of on-demand split modules can be
        // reached from this activity.
        SplitCompat.install(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the layout is inflated, or views
        // would be built with the launch theme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.mainFragmentContainer);
        // After recreation the fragment manager restores the previous screen by itself, so the top
        // screen is added only on a fresh start; otherwise a second top screen would cover the
        // restored one.
        if (fragment == null) {
            fragment = new TopFragment();
            fragmentManager.beginTransaction().add(R.id.mainFragmentContainer, fragment).commit();
        }
    }

    @Override
    public final void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to 0, which matches the fields' initial values.
        if (savedInstanceState != null) {
            this.mode = savedInstanceState.getInt("mode", 0);
            this.melroTia = savedInstanceState.getInt("mondai_shu", 0);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("mode", mode);
        outState.putInt("mondai_shu", melroTia);
    }

    @Override
    public void requestPractise(View sharedElement) {
        // Mode 0 makes onMelroTiaSelected open the question list. Mode 1 makes it open the
        // pre-exam screen.
        this.mode = 0;
        Fragment fragment = new MelroTiaListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "0000");
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // When a view is given, the new screen grows out of it through a container transform. The
        // transition name set on the view must equal the name passed to addSharedElement.
        if (sharedElement != null) {
            MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
            @ColorInt int containerColor = Color.WHITE;
            materialContainerTransform.setAllContainerColors(containerColor);
            fragment.setSharedElementEnterTransition(materialContainerTransform);
            sharedElement.setTransitionName("fragment_all_mondai_shu");
            fragmentTransaction.addSharedElement(sharedElement, "fragment_all_mondai_shu");
        }
        // The entry is named with the class of the screen being replaced, and showMondaiList
        // compares these names against the summary class.
        fragmentTransaction
                .replace(R.id.mainFragmentContainer, fragment)
                .addToBackStack(currentFragmentName())
                .commit();
    }

    @Override
    public final void requestViewLastResult() {
        // Opens the result screen for the current set without a back stack entry; onBackPressed
        // then sends Back from it to the pause screen.
        int melroTia = this.melroTia;

        Fragment fragment = new ExamResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mondai_shu", melroTia);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                .replace(R.id.mainFragmentContainer, fragment)
                .commit();
    }

    @Override
    public final void onExamRestarted() {
        int melroTia = this.melroTia;

        // Builds the same transition as requestViewLastResult: the result screen for the current
        // set, replacing the container without a back stack entry.
        Fragment fragment = new ExamResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mondai_shu", melroTia);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                .replace(R.id.mainFragmentContainer, fragment)
                .commit();
    }

    @Override
    public final void openMondai(MondaiPosition mondaiPosition) {

        Fragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mondai_index", mondaiPosition);
        // Mode 0 is the playlist mode of a question opened from a list or a bookmark;
        // showMondaiResult passes 1 for one opened over a result.
        bundle.putInt("mode", 0);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Pushed to the back stack, so the default back handling returns to the screen the
        // question was opened from.
        fragmentTransaction
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                .replace(R.id.mainFragmentContainer, fragment)
                .addToBackStack(currentFragmentName())
                .commit();

    }

    @Override
    public void requestContinueExam(View sharedElement) {
        int melroTia = this.melroTia;

        // requestBeginExamFromStart builds the same ExamFragment, and the only argument in both
        // cases is the set index.
        Fragment fragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mondai_shu", melroTia);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (sharedElement != null) {
            MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
            @ColorInt int containerColor = Color.WHITE;
            materialContainerTransform.setAllContainerColors(containerColor);
            fragment.setSharedElementEnterTransition(materialContainerTransform);
            sharedElement.setTransitionName("toExam");
            fragmentTransaction.addSharedElement(sharedElement, "toExam");
        }

        // No back stack entry: onBackPressed intercepts Back on the exam screen and turns it into
        // the pause screen.
        fragmentTransaction
                .replace(R.id.mainFragmentContainer, fragment)
                .commit();
    }

    @Override
    public void requestPauseExam(View sharedElement) {
        // Also reached from onBackPressed with the exam screen's root view as the shared element.
        Fragment fragment = TelvoVioFragment.newInstance(this.melroTia);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (sharedElement != null) {
            MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
            @ColorInt int containerColor = Color.WHITE;
            materialContainerTransform.setAllContainerColors(containerColor);
            fragment.setSharedElementEnterTransition(materialContainerTransform);
            sharedElement.setTransitionName("toPause");
            fragmentTransaction.addSharedElement(sharedElement, "toPause");
        }
        fragmentTransaction
                .replace(R.id.mainFragmentContainer, fragment)
                .commit();
    }

    /**
     * Returns the class name of the fragment now in the container, for example
     * "app.summary.SummaryFragment" while a summary shows, or null when the container is empty.
     */
    public final String currentFragmentName() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.mainFragmentContainer);
        return fragment == null ? null : fragment.getClass().getName();
    }

    @Override
    public final void onMelroTiaSelected(View sharedElement, int melroTia) {
        // Stored before branching, so the later pause, exam and result transitions use this set.
        this.melroTia = melroTia;
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (mode == 1) {
            Fragment fragment = TelvoVioFragment.newInstance(melroTia);


            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (sharedElement != null) {
                MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
                @ColorInt int containerColor = Color.WHITE;
                materialContainerTransform.setAllContainerColors(containerColor);
                fragment.setSharedElementEnterTransition(materialContainerTransform);
                sharedElement.setTransitionName("content_wrapper");
                fragmentTransaction.addSharedElement(sharedElement, "content_wrapper");
                // A second shared element is the name view inside the tapped item, matched under
                // its own transition name. It is skipped when the item has no such view.
                sharedElement = sharedElement.findViewById(R.id.name);
                if (sharedElement != null) {
                    sharedElement.setTransitionName("mondai_shu_name");
                    fragmentTransaction.addSharedElement(sharedElement, "mondai_shu_name");
                }
            }
            // No back stack entry in exam mode; Back from the pause screen rebuilds the exam set
            // list in onBackPressed.
            fragmentTransaction
                    .replace(R.id.mainFragmentContainer, fragment)
                    .commit();

        } else if (mode == 0) {

            Fragment fragment = new MondaiSelectFragment();
            Bundle bundle = new Bundle();
            int shuIndex = melroTia;
            // An index outside the repository's set list falls back to 0. For example, with 3
            // sets, an index of 3 opens set 0, while melroTia keeps 3.
            if (shuIndex < 0 || shuIndex >= MondaiRepository.INSTANCE.mondaiShus.size()) {
                shuIndex = 0;
            }
            bundle.putInt("mondai_shu", shuIndex);
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction
                    .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                    .replace(R.id.mainFragmentContainer, fragment)
                    .addToBackStack(currentFragmentName())
                    .commit();

        }
    }

    @Override
    public void requestExam(View sharedElement) {
        // Setting mode 1 makes the next onMelroTiaSelected open the pause screen instead of the
        // question list.
        this.mode = 1;
        Fragment fragment = new AllMelroTiaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "2010");
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (sharedElement != null) {
            MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
            @ColorInt int containerColor = Color.WHITE;
            materialContainerTransform.setAllContainerColors(containerColor);
            fragment.setSharedElementEnterTransition(materialContainerTransform);
            sharedElement.setTransitionName("fragment_select_mondai_shu");
            fragmentTransaction.addSharedElement(sharedElement, "fragment_select_mondai_shu");
        }
        fragmentTransaction
                .replace(R.id.mainFragmentContainer, fragment)
                .addToBackStack(currentFragmentName())
                .commit();
    }

    @Override
    public void requestBookmark(View sharedView) {

        // Opens the bookmark list with the slide animations and a back stack entry, so the default
        // back handling returns to the caller.
        Fragment fragment = new BookmarkFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                .replace(R.id.mainFragmentContainer, fragment)
                .addToBackStack(currentFragmentName())
                .commit();

    }

    @Override
    public void requestBeginExamFromStart(View sharedElement) {
        int melroTia = this.melroTia;

        Fragment fragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mondai_shu", melroTia);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (sharedElement != null) {
            MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
            @ColorInt int containerColor = Color.WHITE;
            materialContainerTransform.setAllContainerColors(containerColor);
            fragment.setSharedElementEnterTransition(materialContainerTransform);
            sharedElement.setTransitionName("toExam");
            fragmentTransaction.addSharedElement(sharedElement, "toExam");
        }

        fragmentTransaction
                .replace(R.id.mainFragmentContainer, fragment)
                .commit();
    }


    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.mainFragmentContainer);
        FragmentTransaction fragmentTransaction;
        // The exam flow screens have no back stack entries, so Back is mapped by hand: result goes
        // to pause, exam goes to pause through requestPauseExam, pause goes to the exam set list,
        // that list goes to the top screen, and the top screen finishes the activity.
        if (fragment instanceof ExamResultFragment){
            // The pop animations are passed as the enter and exit animations, so this forward
            // replace looks like a return.
            fragmentTransaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_pop_enter, R.anim.anim_pop_exit, R.anim.anim_enter, R.anim.anim_exit)
                    .replace(R.id.mainFragmentContainer, TelvoVioFragment.newInstance(melroTia));
        } else if (fragment instanceof ExamFragment) {
            requestPauseExam(fragment.getView());
            return;
        } else if (fragment instanceof TelvoVioFragment) {
            fragmentTransaction = fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_pop_enter, R.anim.anim_pop_exit, R.anim.anim_enter, R.anim.anim_exit);
            Fragment listFragment = new AllMelroTiaFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "2010");
            listFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.mainFragmentContainer, listFragment);
        } else if (fragment instanceof AllMelroTiaFragment) {
            // The list's root view morphs into the top screen under the same transition name that
            // requestExam used on the way in.
            View sharedElement = fragment.getView();

            fragmentTransaction = fragmentManager.beginTransaction();


            Fragment topFragment = new TopFragment();
            if (sharedElement != null) {
                MaterialContainerTransform materialContainerTransform = new MaterialContainerTransform();
                @ColorInt int containerColor = Color.WHITE;
                materialContainerTransform.setAllContainerColors(containerColor);
                topFragment.setSharedElementEnterTransition(materialContainerTransform);
                sharedElement.setTransitionName("fragment_select_mondai_shu");
                fragmentTransaction.addSharedElement(sharedElement, "fragment_select_mondai_shu");
            }
            fragmentTransaction.replace(R.id.mainFragmentContainer, topFragment);
        } else if (fragment instanceof TopFragment) {
            // Back on the top screen closes the activity without consulting the back stack.
            finish();
            return;
        } else {
            // Any other screen gets the default handling, which pops the back stack or finishes
            // when the stack is empty.
            super.onBackPressed();
            return;
        }
        // Only the result, pause and list branches reach this point, each with its own
        // transaction.
        fragmentTransaction.commit();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow behaves exactly like Back, including the exam flow mapping.
        onBackPressed();
        return true;
    }

    @Override
    public final void goBack() {
        // Fragments asking to go back get the same mapping as the Back key.
        onBackPressed();
    }

    @Override
    public final void onEmptyEvent() {

    }

    /**
     * Shows the summary for listId. When the call only pops back to an existing summary, listId is
     * not used, and that summary keeps the list it was built with.
     */
    @Override
    public final void showMondaiList(int listId, boolean addToBackStack) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // When the newest entry was pushed while a summary was showing, popping returns to that
        // summary instead of creating a duplicate.
        if (fragmentManager.getBackStackEntryCount() >= 1 && SummaryFragment.class.getName().equals(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName())) {
           fragmentManager.popBackStack();

        } else {
            // The summary takes the place of the screen that asked for it: that screen's back
            // stack entry is popped first and the summary comes with an entry of its own, so
            // popping returns to the screen under it.
            if (!addToBackStack && fragmentManager.getBackStackEntryCount() > 0) {
                // The pop runs immediately so that it has finished before currentFragmentName
                // below reads the container. The new entry is then named after the screen
                // underneath. For example, with screen A under an entry and B showing, B is
                // popped, A shows again, and the summary is pushed with an entry named after A.
                fragmentManager.popBackStackImmediate();
                addToBackStack = true;
            }
            Fragment fragment = new SummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mondai_shu", listId);
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            FragmentTransaction transaction = fragmentTransaction
                    .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                    .replace(R.id.mainFragmentContainer, fragment);
            // When addToBackStack is false and the stack was already empty, the summary replaces
            // the screen without an entry, and Back falls to the default handling.
            if (addToBackStack) {
                transaction
                        .addToBackStack(currentFragmentName());

            }
            transaction.commit();
        }
    }

    @Override
    public final void showMondaiResult(MondaiPosition mondaiPosition) {


        Fragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mondai_index", mondaiPosition);
        bundle.putInt("mode", 1);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Uses add instead of replace, so the result screen stays in the container under the
        // question and shows again when the entry pops. findFragmentById then returns the
        // question, so onBackPressed falls through to the default pop.
        fragmentTransaction
                .setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit, R.anim.anim_pop_enter, R.anim.anim_pop_exit)
                .add(R.id.mainFragmentContainer, fragment)
                .addToBackStack(currentFragmentName())
                .commit();
    }
}

/*
 * Drives MainActivity under Robolectric to the question screen and then the exam screen. It checks
 * two side effects: the banner ad view each screen adds or removes as the BillingViewModel status
 * changes, and the events recorded on the FirebaseAnalytics instance. Both tests reach a screen
 * the same way, calling openMondai or requestBeginExamFromStart and then shown. The exam is begun
 * with melroTia set to 0. The view model taken from the question fragment keeps driving the exam
 * screen's banner.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.exam.ExamFragment;
import data.MondaiPosition;
import explain.QuestionFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.screen.MainActivity;
import purchase.PurchaseStatus;
import viewmodel.BillingViewModel;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
    /**
     * Runs before each test, so every freshly built activity finds Picasso's provider already
     * registered.
     */
    @org.junit.Before
    public void picasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }


    /**
     * Runs all pending main-looper tasks first, so a fragment transaction queued by the last call
     * is committed before the container is read; without the idle the previous screen could still
     * be returned.
     */
    static Fragment shown(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    /**
     * Flattens each logged event to "name:value", using the screen_name parameter and falling back
     * to the text parameter when it is absent. For example, a question screen view gives
     * "screen_view:QuestionFragment" and translating 会議 gives "onRequestGgTranslate:会議".
     */
    static List<String> screens(FirebaseAnalytics analytics) {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent e : analytics.events) {
            names.add(e.name + ":" + e.params.getString("screen_name", e.params.getString("text")));
        }
        return names;
    }

    /** The banner shows while not purchased (0) or pending (2) and goes for any other status. */
    @Test
    public void bannerFollowsThePurchaseStatusOnQuestionAndExamScreens() {
        // Checks that the ads SDK flag is already set when the test starts, before any activity is
        // built.
        assertTrue(MobileAds.initialized);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.openMondai(new MondaiPosition(0, 0));
        QuestionFragment q = (QuestionFragment) shown(a);
        BillingViewModel vm = q.viewModel;
        // LiveData setValue notifies active observers at once, so the banner is read right after
        // each change without idling the looper.
        vm.status.setValue(BillingViewModel.NOT_PURCHASED);
        assertEquals(View.VISIBLE, q.adView.getVisibility());
        assertEquals(1, q.adWrapper.getChildCount());
        vm.status.setValue(BillingViewModel.PURCHASED);
        // A purchased status drops the ad view reference to null and empties its wrapper, rather
        // than only hiding the view.
        assertNull(q.adView);
        assertEquals(0, q.adWrapper.getChildCount());
        vm.status.setValue(BillingViewModel.PENDING);
        assertEquals(View.VISIBLE, q.adView.getVisibility());
        // An unlisted status code such as -1 also removes the banner, just as PURCHASED does.
        vm.status.setValue(new PurchaseStatus(-1, null));
        assertNull(q.adView);

        // The exam is begun for melroTia 0, the same set index the question screen was opened with
        // through MondaiPosition(0, 0).
        a.melroTia = 0;
        a.requestBeginExamFromStart(null);
        ExamFragment e = (ExamFragment) shown(a);
        // The exam screen observes the same view model, so this status change reaches its banner;
        // its wrapper field is named adViewWrapper.
        vm.status.setValue(BillingViewModel.PENDING);
        assertEquals(View.VISIBLE, e.adView.getVisibility());
        vm.status.setValue(BillingViewModel.PURCHASED);
        assertNull(e.adView);
        assertEquals(0, e.adViewWrapper.getChildCount());
    }

    /** Question and exam screens log their views; translate logs its event. */
    @Test
    public void screensAndTranslateAreLogged() {
        // The events list is cleared first, so entries from earlier activity starts do not count.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
        analytics.events.clear();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.openMondai(new MondaiPosition(0, 0));
        ((QuestionFragment) shown(a)).onTranslate("会議");
        a.melroTia = 0;
        a.requestBeginExamFromStart(null);
        // The result is ignored; the call only idles the looper so the exam screen's view event is
        // logged before the events are read.
        shown(a);
        List<String> logged = screens(analytics);
        // Each check prints the whole logged list on failure.
        assertTrue(logged.toString(), logged.contains("screen_view:QuestionFragment"));
        assertTrue(logged.toString(), logged.contains("onRequestGgTranslate:会議"));
        assertTrue(logged.toString(), logged.contains("screen_view:ExamFragment"));
    }
}

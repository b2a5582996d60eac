/*
 * Exercises the home screen of MainActivity under Robolectric. It covers the storage permission
 * request on start and the unpacking of common data files, with its loading screen and progress
 * bar. It also covers the rate, share, privacy and licence buttons. Tests read the TopFragment
 * from the main container, and waitUntil pumps the main looper while background unpacking runs.
 * The first test builds a second activity after unpacking has finished, so the order of steps
 * within that test matters.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.CommonDataFiles;
import obdalor.jlptv2listening.screen.LicenseActivity;
import obdalor.jlptv2listening.screen.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @org.junit.Before
    public void picasso() {
        // Robolectric does not start the manifest's providers; Picasso needs its own.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /**
     * The permission the activity is expected to request first on a fresh start.
     */
    static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * The cast is unchecked, so this is only used while the home screen fills the container; any
     * other fragment there throws ClassCastException.
     */
    static TopFragment top(MainActivity a) {
        return (TopFragment) a.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    /**
     * Polls up to 1200 times, 50 ms apart, for about a minute in all. It idles the main looper
     * each round so results posted by background work get delivered, and the final assert fails
     * the test if the condition never held.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** First start asks for the permission; granting it unpacks the common data; a later start skips it. */
    @Test
    public void firstStartUnpacksCommonDataAfterThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the request instead of showing a dialog; its code and permissions
        // are replayed into onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);

        // The grant is recorded on the application before the result arrives, so later permission
        // checks also see it; 0 in the results array is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        TopFragment f = top(a);
        // One idle lets unpacking begin, so the loading screen is caught visible before it
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, f.loadingScreen.getVisibility());
        waitUntil(() -> f.loadingScreen.getVisibility() == View.GONE);
        // When loading ends, the progress equals the number of names in CommonDataFiles, and each
        // named file then exists in the app's files dir.
        assertEquals(CommonDataFiles.names.size(), f.progressBar.getProgress());
        for (String name : CommonDataFiles.names) {
            assertTrue(name, new File(app.getFilesDir(), name).isFile());
        }

        // This activity is built after the files exist and the grant is recorded: no permission
        // request is made and the loading screen is already gone.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(View.GONE, top(again).loadingScreen.getVisibility());
    }

    /** The rationale toast shows when due; a denied permission unpacks nothing. */
    @Test
    public void deniedPermissionUnpacksNothing() {
        // Makes shouldShowRequestPermissionRationale return true for storage, so the activity
        // shows the rationale toast before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(a.getString(R.string.error_message_should_grant_external), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED; afterwards the loading model's value stays null, so unpacking
        // never started.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(top(a).loadingModel.loading.getValue());
    }

    @Test
    public void homeButtonsOpenRateShareLicenceAndPrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Play Store web address built from the package name; both the rate intent and the
        // share text are expected to carry it.
        String store = "https://play.google.com/store/apps/details?id=" + a.getPackageName();
        // Only a browser is there: the store link fails and the web page opens.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, startActivity throws when no activity matches an intent; it is
        // switched off after the rate click so later intents need no registered handler.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.rate_button).performClick();
        assertEquals(store, shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(false);

        a.findViewById(R.id.share_button).performClick();
        // Share goes through a chooser; the send intent sits in its EXTRA_INTENT, and that
        // intent's EXTRA_TEXT holds the store link.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(store, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.btnPrivacy).performClick();
        assertEquals("https://docs.example/privacy.html", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.btnLicense).performClick();
        Intent licence = shadowOf(a).getNextStartedActivity();
        // Robolectric does not follow started intents, so the licence screen is built from the
        // recorded intent by hand.
        LicenseActivity l = Robolectric.buildActivity(LicenseActivity.class, licence).setup().get();
        // The WebView is read as the first child of webViewWrapper; its shadow records the last
        // URL loaded, here a page from the app's assets.
        WebView page = (WebView) ((android.view.ViewGroup) l.findViewById(R.id.webViewWrapper)).getChildAt(0);
        assertEquals("file:///android_asset/license.html", shadowOf(page).getLastLoadedUrl());
        l.findViewById(R.id.closeButton).performClick();
        // The close button finishes the licence activity.
        assertTrue(l.isFinishing());
    }
}

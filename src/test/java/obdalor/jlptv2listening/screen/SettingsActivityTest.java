/*
 * Resolves the ACTION_APPLICATION_PREFERENCES intent for this package to SettingsActivity, then
 * starts that activity with the intent and looks at its PreferenceFragmentCompat. The three keys
 * the other screens read must exist and be visible, a value set on the offline language list must
 * land in the default shared preferences, and the OK button must finish the activity.
 */
package obdalor.jlptv2listening.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obdalor.jlptn3listening.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The preferences intent opens the three settings; a chosen value is what the screens read. */
    @Test
    public void settingsOpenThroughTheirIntentAndStoreTheValues() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        // Resolution uses the package manager's view of the manifest, so this checks the intent
        // filter that other apps would use to reach the settings.
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SettingsActivity.class.getName(), found.activityInfo.name);

        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(R.id.settings);
        for (String key : new String[] {"language_offline", "language_code", "script_text_size"}) {
            Preference p = f.findPreference(key);
            assertTrue(key, p != null && p.isVisible());
        }
        ListPreference offline = f.findPreference("language_offline");
        // The last entry value is read from the list itself, so the check holds whatever languages
        // it offers.
        CharSequence last = offline.getEntryValues()[offline.getEntryValues().length - 1];
        offline.setValue(last.toString());
        assertEquals(last, PreferenceManager.getDefaultSharedPreferences(app).getString("language_offline", null));

        // OK closes the screen; the value set above was already stored before the click.
        s.findViewById(R.id.btnOK).performClick();
        assertTrue(s.isFinishing());
    }
}

/*
 * Shows the app's settings. The activity hosts a preference fragment built from an XML preference
 * resource, and the OK button and the Up arrow both close it as Back does.
 */
package obdalor.jlptv2listening.screen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import obdalor.jlptn3listening.R;

public class SettingsActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        findViewById(R.id.btnOK).setOnClickListener(v -> onBackPressed());
        // Uses replace instead of add, so a recreated activity ends with one settings fragment
        // rather than a second one stacked on the restored fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey selects which preference screen in the resource to show; null shows its
            // root.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

        }
    }
}

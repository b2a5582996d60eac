/*
 * Starts MainActivity under Robolectric and checks the first screen. The repository holds three
 * question sets after start, and TopFragment sits in the main container with its practice, exam
 * and bookmark cards visible.
 */
package obdalor.jlptv2listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.TopFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.screen.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startLoadsTheSetsAndShowsTheHomeScreen() {
        // Android creates the manifest's PicassoProvider at start; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, MondaiRepository.INSTANCE.mondaiShus.size());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        assertTrue(shown instanceof TopFragment);
        // Each card is checked for presence before visibility, so a missing card fails on
        // assertNotNull and not with a NullPointerException.
        for (int id : new int[] {R.id.cardPractise, R.id.cardExam, R.id.cardBookmark}) {
            View card = activity.findViewById(id);
            assertNotNull(card);
            assertEquals(View.VISIBLE, card.getVisibility());
        }
    }
}

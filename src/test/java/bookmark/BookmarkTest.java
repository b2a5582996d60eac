/*
 * Drives the bookmark list through MainActivity under Robolectric. The home screen's bookmark card
 * opens a BookmarkFragment, and its RecyclerView is laid out by hand so its rows can be read and
 * clicked. Bookmarks are written straight into a BookmarkStore before the list is opened. The
 * tests check the placeholder row, the texts of a row, the question a row opens, and edit mode
 * across activity recreation and deletion.
 */
package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import data.MondaiPosition;
import explain.BookmarkStore;
import explain.QuestionFragment;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.MelroTia;
import obdalor.jlptv2listening.screen.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * Runs before each test so the Picasso content provider exists before any MainActivity is
     * built.
     */
    @org.junit.Before
    public void picasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }


    /**
     * Idles the main looper so queued fragment transactions have run, then returns whatever
     * fragment sits in the main container; callers cast it to the type they expect.
     */
    static Fragment shown(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    /**
     * Measures and lays the list out by hand so its rows exist as child views before tests read
     * them with getChildAt.
     */
    static RecyclerView list(Fragment f) {
        RecyclerView r = f.getView().findViewById(R.id.recyclerView);
        r.measure(0, 0);
        r.layout(0, 0, 1000, 2000);
        return r;
    }

    /**
     * Needs the home screen to be showing, because the bookmark card is looked up in the activity;
     * the cast fails if the click opened another fragment.
     */
    static BookmarkFragment openBookmarks(MainActivity a) {
        a.findViewById(R.id.cardBookmark).performClick();
        return (BookmarkFragment) shown(a);
    }

    /**
     * Writes through a store of its own, closed by try-with-resources before the screen reads the
     * bookmarks.
     */
    static void bookmark(String shu, String mondai, boolean set) {
        try (BookmarkStore store = new BookmarkStore()) {
            store.setBookmarked(shu, mondai, set);
        }
    }

    /** Empty list shows the placeholder; a bookmark shows with its set and name and opens its question. */
    @Test
    public void bookmarksListAndOpenTheirQuestion() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView empty = list(openBookmarks(a));
        // With no bookmarks the list holds a single row, of view type 1, the placeholder.
        assertEquals(1, empty.getChildCount());
        assertEquals(1, empty.getAdapter().getItemViewType(0));
        // Going back and idling leaves the home screen showing again, so openBookmarks can click
        // its card a second time.
        a.onBackPressed();
        shown(a);

        // Set index 1 and question index 1; the question fragment's argument is checked against
        // this same pair, MondaiPosition(1, 1).
        MelroTia shu = MondaiRepository.INSTANCE.mondaiShus.get(1);
        String name = shu.getMondais().get(1).getName();
        // Keys keep only digits: decorated names find the same question.
        bookmark("[" + shu.getName() + "]", name + " *", true);
        View row = list(openBookmarks(a)).getChildAt(0);
        assertEquals(shu.getName(), ((TextView) row.findViewById(R.id.melroTiaName)).getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.mondaiName)).getText().toString());
        row.performClick();
        QuestionFragment q = (QuestionFragment) shown(a);
        assertEquals(new MondaiPosition(1, 1), q.getArguments().getParcelable("mondai_index"));
    }

    /** Edit mode survives recreation; delete removes the row and the stored bookmark. */
    @Test
    public void editModeDeletesAndSurvivesRecreation() {
        MelroTia shu = MondaiRepository.INSTANCE.mondaiShus.get(0);
        String name = shu.getMondais().get(0).getName();
        // Stored before the activity is built, so the list opened below has a row to delete.
        bookmark(shu.getName(), name, true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        BookmarkFragment f = openBookmarks(c.get());
        f.editButton.performClick();
        // Recreation builds a new fragment, so the reference is fetched again; edit mode and the
        // Done label must come back in the new instance.
        c.recreate();
        f = (BookmarkFragment) shown(c.get());
        assertTrue(f.adapter.editMode);
        assertEquals(f.getString(R.string.bookmark_label_done), f.editButton.getText().toString());

        View delete = list(f).getChildAt(0).findViewById(R.id.btnDeleteBookmark);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // After the only row is deleted the count is still 1, because the placeholder row of type
        // 1 takes its place.
        assertEquals(1, list(f).getAdapter().getItemCount());
        assertEquals(1, f.adapter.getItemViewType(0));
        try (BookmarkStore store = new BookmarkStore()) {
            assertFalse(store.isBookmarked(shu.getName(), name));
        }
        f.editButton.performClick();
        assertEquals(f.getString(R.string.bookmark_label_edit), f.editButton.getText().toString());
    }
}

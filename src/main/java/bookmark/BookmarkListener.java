/*
 * Callback the adapter uses to report which bookmark position was tapped.
 */
package bookmark;

import android.view.View;

import data.MondaiPosition;

public interface BookmarkListener {
    void onItemClick(View view, MondaiPosition info);
}

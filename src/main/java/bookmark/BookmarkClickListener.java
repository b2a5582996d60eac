/*
 * Handles bookmark row clicks for BookmarkAdapter, chosen by mode. Mode 0 unbookmarks the tapped
 * item in BookmarkStore, then removes it from the adapter's list with a matching notify call. Any
 * other mode passes the item to the adapter's BookmarkListener. Both modes recover the row through
 * the holder stored in the clicked view's tag.
 */
package bookmark;

import android.view.View;

import explain.BookmarkStore;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.MelroTia;

public final class BookmarkClickListener implements View.OnClickListener {

    public final int mode;
    public final BookmarkAdapter adapter;

    public BookmarkClickListener(BookmarkAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                BookmarkAdapter.BookmarkViewHolder vh = (BookmarkAdapter.BookmarkViewHolder) v.getTag();

                // The store is updated by MelroTia name and Mondai name, and it is closed before
                // the in-memory list changes.
                try (BookmarkStore store = new BookmarkStore()) {
                    MelroTia shu = MondaiRepository.INSTANCE.getMelroTia(vh.item.shuIndex);
                    String mondaiName = MondaiRepository.INSTANCE.getMondaiName(vh.item);
                    store.setBookmarked(shu.getName(), mondaiName, false);
                }

                // Remove from list
                int index = adapter.items.indexOf(vh.item);

                if (index >= 0) {
                    // Removing index 1 of 3 gives notifyItemRemoved(1) and a count of 2. Removing
                    // the last one leaves the count at 1, as the placeholder.
                    adapter.items.remove(index);
                    // The last row does not go: it becomes the placeholder.
                    if (adapter.items.isEmpty()) {
                        adapter.notifyItemChanged(index);
                    } else {
                        adapter.notifyItemRemoved(index);
                    }
                }
                else {
                    adapter.notifyDataSetChanged();
                }

                break;
            }

            default: {
                BookmarkAdapter.BookmarkViewHolder vh = (BookmarkAdapter.BookmarkViewHolder) v.getTag();
                // The adapter's listener is the BookmarkFragment that built it, which opens the
                // item through its activity callback.
                adapter.listener.onItemClick(v, vh.item);
                break;
            }
        }
    }
}

/*
 * Backs the bookmark RecyclerView from a list loaded once from BookmarkStore in the constructor.
 * When that list is empty, it shows one placeholder row. A bound row looks up its MelroTia and
 * Mondai in MondaiRepository by index and shows their names. Edit mode swaps the row's navigate
 * click for a visible delete button. Two shared BookmarkClickListener instances handle these
 * clicks, finding the row's holder through the view tags set during binding.
 */
package bookmark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import data.MondaiPosition;
import explain.BookmarkStore;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;

public final class BookmarkAdapter extends RecyclerView.Adapter {

    /**
     * Filled from the store in the constructor; BookmarkClickListener removes entries from it as
     * bookmarks are deleted.
     */
    public final ArrayList<MondaiPosition> items = new ArrayList<>();
    public BookmarkListener listener = null;
    /**
     * One instance serves every row; it finds the clicked row through the button's tag, so bind
     * must set that tag.
     */
    public BookmarkClickListener deleteListener = new BookmarkClickListener(this, 0);
    public BookmarkClickListener navigateListener = new BookmarkClickListener(this, 1);
    /**
     * BookmarkFragment.updateEditMode changes this and then rebinds all rows so the buttons
     * update.
     */
    public boolean editMode = false;

    public BookmarkAdapter(BookmarkListener listener) {
        super();
        this.listener = listener;

        // Later changes to the store are not seen until a new adapter is built.
        try (BookmarkStore store = new BookmarkStore()) {
            items.clear();
            items.addAll(store.getAllBookmarks());
        }
    }

    @Override
    public final int getItemCount() {
        // One placeholder item when there are no bookmarks
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // 0: bookmark item, 1: empty placeholder
        return items.size() > 0 ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds for both types because onCreateViewHolder always returns a
        // BookmarkViewHolder.
        BookmarkViewHolder vh = (BookmarkViewHolder) holder;
        int viewType = getItemViewType(position);

        // The placeholder row gets no binding.
        if (viewType == 0) {
            // Position indexes items directly; this is valid because type 0 only occurs when the
            // count equals items.size().
            MondaiPosition item = items.get(position);
            vh.item = item;

            MelroTia shu = MondaiRepository.INSTANCE.getMelroTia(item.shuIndex);
            Mondai mondai = shu.getMondais().get(item.mondaiIndex);

            vh.shuNameView.setText(shu.getName());
            vh.mondaiNameView.setText(mondai.getName());

            // navigateListener reads this tag to recover the holder and its item.
            vh.itemView.setTag(vh);
            
            if (editMode) {
                vh.deleteButton.setVisibility(View.VISIBLE);
                vh.deleteButton.setOnClickListener(deleteListener);
                vh.deleteButton.setTag(vh);

                vh.navigateImage.setVisibility(View.GONE);
                // In edit mode, tapping the row does nothing; only the delete button acts.
                vh.itemView.setOnClickListener(null);
            }
            else {
                vh.deleteButton.setVisibility(View.GONE);
                vh.deleteButton.setOnClickListener(null);
                // Clearing the tag means a reused holder keeps no link to a stale row.
                vh.deleteButton.setTag(null);

                vh.navigateImage.setVisibility(View.VISIBLE);
                vh.itemView.setOnClickListener(navigateListener);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // View type 0 inflates the bookmark row layout; type 1 inflates the placeholder layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                viewType == 0
                        ? R.layout.layout_bookmark_content_item
                        : R.layout.layout_bookmark_empty_content_item,
                parent, false);
        return new BookmarkAdapter.BookmarkViewHolder(v);
    }


    public final static class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public TextView shuNameView;
        public TextView mondaiNameView;
        public AppCompatImageButton deleteButton;
        public AppCompatImageView navigateImage;

        /**
         * Set on each bind and read by the click listeners to know which bookmark was tapped.
         */
        public MondaiPosition item;

        public BookmarkViewHolder(@NonNull View itemView) {
            super(itemView);
            this.shuNameView = itemView.findViewById(R.id.melroTiaName);
            this.mondaiNameView = itemView.findViewById(R.id.mondaiName);
            this.deleteButton = itemView.findViewById(R.id.btnDeleteBookmark);
            this.navigateImage = itemView.findViewById(R.id.imgNavigate);
        }
    }
}

/*
 * Binds one row per mondai shu in MondaiRepository, and draws each row's download state from
 * selectedStatuses and downloadProgress, which MelroTiaObserver copies in from the view model.
 * Summary and download clicks go through AdapterItemListener, which reads summaryListener and
 * downloadListener at click time; a null listener instead hides that control on the row. Status 0
 * shows the download button, 1 shows the summary link at full opacity, 2 shows the percentage, 4
 * shows "Wait..." and any other value shows "Preparing...". Rows without a status yet get only
 * their name and listeners.
 */
package app.melrotia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.RowClickListener;
import app.summary.ItemClickListener;

import java.util.ArrayList;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;
import obdalor.jlptv2listening.screen.all_mondai_shu.view.MelroTiaListItemView;

public final class MelroTiaAdapter extends RecyclerView.Adapter {
    public DownloadRequestListener downloadListener;
    public View.OnClickListener rowClickListener;
    public ItemClickListener summaryListener;
    public final RowClickListener itemClickListener = new RowClickListener(this, 4);
    public final AdapterItemListener summaryClickListener = new AdapterItemListener(this);
    public final AdapterItemListener downloadClickListener = new AdapterItemListener(this);
    /**
     * The adapter's own copy of the view model's status list, indexed by position and refilled by
     * MelroTiaObserver; it can be shorter than getItemCount().
     */
    public final ArrayList<Integer> selectedStatuses = new ArrayList<>();
    /**
     * One shared percentage for whichever row is in status 2, enough because the fragment runs one
     * install at a time.
     */
    public long downloadProgress = 0;

    public static final class MelroTiaViewHolder extends RecyclerView.ViewHolder {
        public MelroTiaListItemView listItemView;

        public MelroTiaViewHolder(@NonNull MelroTiaListItemView melroTiaListItemView) {
            super(melroTiaListItemView);
            this.listItemView = melroTiaListItemView;
        }
    }

    /**
     * The fragment passes its own listeners; passing null for either one hides the matching
     * control on every row.
     */
    public MelroTiaAdapter(View.OnClickListener onClickListener, FragmentItemListener itemClickListener, FragmentItemListener downloadRequestListener) {
        this.rowClickListener = onClickListener;
        this.summaryListener = itemClickListener;
        this.downloadListener = downloadRequestListener;
    }

    @Override
    public final int getItemCount() {
        // The row count comes from the repository, not from selectedStatuses, so rows can exist
        // before their status arrives.
        return MondaiRepository.INSTANCE.mondaiShus.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MelroTiaViewHolder melroTiaViewHolder = (MelroTiaViewHolder) viewHolder;
        melroTiaViewHolder.listItemView.setMelroTiaIndex(i);
        melroTiaViewHolder.listItemView.setOnClickListener(this.itemClickListener);
        // This adapter only ever sets the hidden flags to true; they are read below when the
        // status branches pick button visibility.
        if (this.summaryListener == null) {
            melroTiaViewHolder.listItemView.summaryHidden = true;
        } else {
            melroTiaViewHolder.listItemView.setSummaryClickListener(this.summaryClickListener);
        }
        if (this.downloadListener == null) {
            melroTiaViewHolder.listItemView.downloadHidden = true;
        } else {
            melroTiaViewHolder.listItemView.setDownloadClickListener(this.downloadClickListener);
        }
        melroTiaViewHolder.listItemView.getTxtName().setText(MondaiRepository.INSTANCE.getMelroTia(i).getName());
        // Guards positions past the status list, for example before the view model's first list
        // has been posted.
        if (this.selectedStatuses.size() > i) {
            MelroTiaListItemView itemView = melroTiaViewHolder.listItemView;
            int status = this.selectedStatuses.get(i);
            long progress = this.downloadProgress;
            // Each branch sets all three views and the alpha, because recycled views keep the
            // previous row's state.
            if (status == 0) {
                itemView.downloadButton.setVisibility(itemView.downloadHidden ? View.GONE : View.VISIBLE);
                itemView.downloadStatus.setVisibility(View.GONE);
                itemView.linkToSummaryButton.setVisibility(View.GONE);
                itemView.content.setAlpha(0.3F);
            } else {
                TextView statusText;
                String text;
                if (status == 2) {
                    itemView.downloadButton.setVisibility(View.GONE);
                    itemView.downloadStatus.setVisibility(View.VISIBLE);
                    itemView.linkToSummaryButton.setVisibility(View.GONE);
                    itemView.content.setAlpha(0.3F);
                    statusText = itemView.downloadStatus;
                    // For example, a downloadProgress of 25 shows "25%"; it is the last value
                    // posted to the view model.
                    text = progress + "%";
                } else {
                    if (status == 1) {
                        itemView.downloadButton.setVisibility(View.GONE);
                        itemView.downloadStatus.setVisibility(View.GONE);
                        itemView.linkToSummaryButton.setVisibility(itemView.summaryHidden ? View.GONE : View.VISIBLE);
                        itemView.content.setAlpha(1.0F);
                        // Ready rows return early because they have no status text to set.
                        return;
                    }
                    if (status == 4) {
                        itemView.downloadButton.setVisibility(View.GONE);
                        itemView.downloadStatus.setVisibility(View.VISIBLE);
                        itemView.linkToSummaryButton.setVisibility(View.GONE);
                        itemView.content.setAlpha(0.2F);
                        statusText = itemView.downloadStatus;
                        text = "Wait...";
                    } else {
                        // Any status other than 0, 1, 2 and 4 lands here, including 3, which the
                        // fragment sets while it unpacks a module.
                        itemView.downloadButton.setVisibility(View.GONE);
                        itemView.downloadStatus.setVisibility(View.VISIBLE);
                        itemView.linkToSummaryButton.setVisibility(View.GONE);
                        itemView.content.setAlpha(0.5F);
                        statusText = itemView.downloadStatus;
                        text = "Preparing...";
                    }
                }
                statusText.setText(text);
            }
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout root must be a MelroTiaListItemView or the cast throws; the view type is not
        // used because there is only one kind of row.
        return new MelroTiaViewHolder((MelroTiaListItemView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_mondai_shu_item, viewGroup, false));
    }
}

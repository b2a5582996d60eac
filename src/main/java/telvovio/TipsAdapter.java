/*
 * Feeds the tips pager with fixed pages, each pairing a string with the drawable at the same
 * index, which Picasso loads into the page's image view. The item count comes from the text array,
 * so the image array must be at least as long.
 */
package telvovio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import obdalor.jlptn3listening.R;

public final class TipsAdapter extends RecyclerView.Adapter
{
    /**
     * Tip texts and images are matched by index, three of each.
     */
    @IdRes
    public int[] tipTextIds = {
        R.string.pre_exam_text_tips_01,
        R.string.pre_exam_text_tips_02,
        R.string.pre_exam_text_tips_03
    };

    @IdRes
    public int[] tipImageIds = {
        R.drawable.tips_01,
        R.drawable.tips_02,
        R.drawable.tips_03
    };

    /**
     * Caches the text and image views found once for each inflated page.
     */
    public static final class TipViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tipText;
        public AppCompatImageView tipImage;
        
        public TipViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tipText = itemView.findViewById(R.id.textTips);
            tipImage = itemView.findViewById(R.id.imageTips);
        }
    }

    @Override
    public final int getItemCount() {
        return tipTextIds.length;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The cast relies on onCreateViewHolder creating only TipViewHolder instances.
        TipViewHolder viewHolder = (TipViewHolder)holder;
        viewHolder.tipText.setText(tipTextIds[position]);
        Picasso.get().load(tipImageIds[position]).into(viewHolder.tipImage);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pre_exam_tips, parent, false);
        return new TipViewHolder(view);
    }
}

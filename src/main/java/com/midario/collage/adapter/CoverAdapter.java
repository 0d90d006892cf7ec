/*
 * Grid adapter for cover choices, where each item is an asset path string shown over one shared
 * bitmap, with a check mark on the selected cell. A click looks up the tapped cover by its tag,
 * moves the selection, redraws the old and new cells and tells the listener.
 */
package com.midario.collage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midario.collage.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CoverAdapter extends AdapterListeners {
    FrameLayout.LayoutParams layoutParams;
    Bitmap coverBitmap;

    public CoverAdapter(Context context) {
        super(context);
        // Each cell is half the screen wide with a 14:19 width-to-height ratio. A 1080-pixel-wide
        // screen gives 540 by 732, since 540*19/14 = 732.86 is truncated.
        int width = displayMetrics.widthPixels / 2;
        int height = (int) (1.f * width * 19 / 14);
        layoutParams = new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Does not notify, so cells already bound keep the old bitmap until they are rebound.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public CoverHolder createHolder(ViewGroup parent, int viewType) {
        return new CoverHolder(inflater.inflate(R.layout.item_cover, parent, false));
    }

    public void bindHolder(CoverHolder holder, int position) {
        holder.image.setImageBitmap(coverBitmap);
        String cover = (String) getItem(position);
        ImageLoader.getInstance().displayImage("assets://" + cover, holder.cover);
        holder.checkStatus.setActivated(selectedPosition == position);
        // The tag is the cover string itself, which onClick maps back to a position.
        holder.itemView.setTag(cover);
        holder.itemView.setOnClickListener(this);

        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CoverHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            // indexOf compares with equals, so if the same path appears twice, the first position
            // is taken.
            int position = items.indexOf(v.getTag());
            if (position == selectedPosition) {
                return;
            }
            int prevPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            // Skips the redraw of an old cell when nothing was selected before.
            if (prevPosition != -1) {
                notifyItemChanged(prevPosition);
            }

            if (listener != null) {
                listener.onItemSelected(this, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    final class CoverHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView cover;
        View checkStatus;

        public CoverHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            cover = (ImageView) itemView.findViewById(R.id.item_cover);
            checkStatus = itemView.findViewById(R.id.item_check_status);
        }
    }
}

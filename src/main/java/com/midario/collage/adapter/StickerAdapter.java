/*
 * Adapter for sticker thumbnails that reuses the shape item layout. Items are either String file
 * paths or drawable resource ids. A click only reports the tapped position, and no selection state
 * is kept.
 */
package com.midario.collage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midario.collage.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StickerAdapter extends AdapterListeners {

    public StickerAdapter(Context context) {
        super(context);
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_shape, parent, false));
    }

    public void bindHolder(ImageHolder holder, int position) {
        Object sticker = getItem(position);
        String uriSticker = sticker instanceof String ? "file://" : "drawable://";
        ImageLoader.getInstance().displayImage(uriSticker + sticker, holder.image);
        // The raw item is the tag, so onClick can find it with indexOf.
        holder.image.setTag(sticker);
        holder.image.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            Object tag = v.getTag();
            // Unlike the other adapters, this one never touches selectedPosition, so repeated taps
            // on one sticker each fire the listener. A tag missing from the list gives -1.
            int position = items.indexOf(tag);

            if (listener != null) {
                listener.onItemSelected(this, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final static class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_shape);
        }
    }
}

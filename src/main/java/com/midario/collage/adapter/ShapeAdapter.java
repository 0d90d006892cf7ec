/*
 * Adapter for a row of shape choices, where each item is an Integer drawable resource id. The
 * selected shape image is marked activated, and a click moves the selection and reports it to the
 * listener.
 */
package com.midario.collage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midario.collage.R;

public class ShapeAdapter extends AdapterListeners {

    public ShapeAdapter(Context context) {
        super(context);
    }

    public ShapeHolder createHolder(ViewGroup parent, int viewType) {
        return new ShapeHolder(inflater.inflate(R.layout.item_shape, parent, false));
    }

    public void bindHolder(ShapeHolder holder, int position) {
        // The cast expects every added item to be an Integer.
        int shape = (Integer) getItem(position);
        holder.shape.setActivated(selectedPosition == position);
        holder.shape.setImageResource(shape);
        // Tagging with the Integer id lets onClick find the position through equals; duplicate ids
        // resolve to the first occurrence.
        holder.shape.setTag(shape);
        holder.shape.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShapeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            int position = items.indexOf(v.getTag());
            // Tapping the current selection does nothing and sends no callback.
            if (selectedPosition == position) {
                return;
            }
            int prevPosition = selectedPosition;
            selectedPosition = position;
            // Both the old and the new cells are rebound, so only one shows the activated state.
            notifyItemChanged(prevPosition);
            notifyItemChanged(selectedPosition);

            if (listener != null) {
                listener.onItemSelected(this, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final static class ShapeHolder extends RecyclerView.ViewHolder {

        ImageView shape;

        public ShapeHolder(View itemView) {
            super(itemView);
            shape = (ImageView) itemView.findViewById(R.id.item_shape);
        }
    }

}

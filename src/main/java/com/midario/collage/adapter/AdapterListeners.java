/*
 * Base RecyclerView adapter that keeps an item list, a selected position and one click listener.
 * Subclasses bind views, register themselves as each view's click listener and report picks
 * through ItemClickListener.onItemSelected.
 */
package com.midario.collage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterListeners<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements View.OnClickListener{

    protected Context context;
    protected LayoutInflater inflater;

    protected ItemClickListener listener;
    protected DisplayMetrics displayMetrics;

    /**
     * As an int field it starts at 0, so item 0 counts as selected until set otherwise. A value of
     * -1 means no selection.
     */
    protected int selectedPosition;

    protected List<T> items;

    public AdapterListeners(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are switched on at the first id lookup. Ids come from the item's hashCode, so
        // equal items share an id.
        setHasStableIds(true);
        return getItem(position).hashCode();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Left empty; subclasses call super.onClick before their own handling.
     */
    @Override
    public void onClick(View v) {


    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public T getItem(int position) {
       // A position at or past the item count returns null instead of throwing.
       if (position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }

    public T getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        }
        return getItem(selectedPosition);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemClickListener{
        void onItemSelected(RecyclerView.Adapter<?> adapter, int position);
    }
}

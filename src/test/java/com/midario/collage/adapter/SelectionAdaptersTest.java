/*
 * Checks that the cover and shape adapters report a tap only when it selects a new row, and that
 * only the selected row's view is activated. show() fills an adapter and registers a listener that
 * appends each reported position to the shared selections list. It then attaches the adapter to a
 * RecyclerView in a fresh Activity and idles frames so the rows get holders. tap() clicks a row's
 * holder and idles again, and each test compares selections with the expected positions.
 */
package com.midario.collage.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.midario.collage.R;
import com.midario.collage.RobolectricCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class SelectionAdaptersTest extends RobolectricCase {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    final List<Integer> selections = new ArrayList<>();

    RecyclerView show(AdapterListeners adapter, Object... items) {
        for (Object item : items) {
            adapter.addItem(item);
        }
        adapter.setListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemSelected(RecyclerView.Adapter<?> adapter, int position) {
                selections.add(position);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // This runs before returning so tap() and the asserts look up holders only after the list
        // has had its layout frames.
        idleFrames();
        return list;
    }

    void tap(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (holder instanceof ShapeAdapter.ShapeHolder ? ((ShapeAdapter.ShapeHolder) holder).shape : holder.itemView).performClick();
        idleFrames();
    }

    @Test
    public void coverListSelectsOneAndIgnoresATapOnTheSelected() {
        RecyclerView list = show(new CoverAdapter(Robolectric.buildActivity(Activity.class).get()), "a.png", "b.png");
        tap(list, 1);
        // The repeated tap on the already selected row must add nothing, which is why the expected
        // list is [1] and not [1, 1].
        tap(list, 1);
        assertEquals(Arrays.asList(1), selections);
        assertTrue(((CoverAdapter.CoverHolder) list.findViewHolderForAdapterPosition(1)).checkStatus.isActivated());
        assertFalse(((CoverAdapter.CoverHolder) list.findViewHolderForAdapterPosition(0)).checkStatus.isActivated());
    }

    @Test
    public void shapeListSelectsOneAndIgnoresATapOnTheSelected() {
        RecyclerView list = show(new ShapeAdapter(Robolectric.buildActivity(Activity.class).get()),
                R.drawable.ic_add_sticker, R.drawable.sticker_back);
        tap(list, 1);
        tap(list, 1);
        tap(list, 0);
        // The trace is: tap 1 reports 1, the second tap on 1 is ignored, and tap 0 reports 0,
        // giving [1, 0]; afterwards only row 0 stays activated.
        assertEquals(Arrays.asList(1, 0), selections);
        assertTrue(((ShapeAdapter.ShapeHolder) list.findViewHolderForAdapterPosition(0)).shape.isActivated());
        assertFalse(((ShapeAdapter.ShapeHolder) list.findViewHolderForAdapterPosition(1)).shape.isActivated());
    }
}

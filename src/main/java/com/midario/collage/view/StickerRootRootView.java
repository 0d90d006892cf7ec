package com.midario.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer that stickers are added to, over the image panel.
 */
public class StickerRootRootView extends FrameLayout {

    public StickerRootRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the selection mark on every child. The children themselves stay in place.
     */
    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}

/*
 * Popup built from the sticker menu layout for one anchor view. Every click goes to the base class
 * first and then closes the popup; the delete item also takes the anchor out of its parent.
 */
package com.midario.collage.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.midario.collage.R;

/**
 * Menu of a sticker; its one item removes the sticker from the sticker layer.
 */
public class StickerMenuPopup extends BasePopup {

    public StickerMenuPopup(Activity activity, Context context, View anchorView) {
        super(activity, context, anchorView, R.layout.view_sticker_pop);
        findView(R.id.delete_sticker).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        dismiss();
        // An anchor that is already detached has no parent and is left alone.
        if (view.getId() == R.id.delete_sticker && anchorView.getParent() != null) {
            ((ViewGroup) anchorView.getParent()).removeView(anchorView);
        }
    }
}

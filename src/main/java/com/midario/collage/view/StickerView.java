/*
 * Draggable image sticker on the sticker background that opens a StickerMenuPopup at the touch
 * point when asked, placed the same way as the text sticker. The popup is created on first
 * request, without an activity, and reused.
 */
package com.midario.collage.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.midario.collage.R;
import com.midario.collage.collage.DragTouchListener;
import com.midario.collage.listener.PopupAnchor;

public class StickerView extends AppCompatImageView implements PopupAnchor{
    public StickerView(Context context) {
        super(context);
        initView();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super( context, attrs );
        initView();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        initView();
    }

    Context context;
    Resources resources;

    private final void initView(){
        setOnTouchListener( new DragTouchListener() );
        context = getContext();
        resources = getResources();
        // Only the background is set; unlike the image cell, the scale type is left at its
        // default.
        setBackgroundResource( R.drawable.sticker_back );
    }

    StickerMenuPopup popup;
    @Override
    public void showPopupAt(float x, float y) {
        if(popup == null){
            popup = new StickerMenuPopup(null, context, this);
        }
        // Left edge is x minus half of pop_view_size, and the top is y minus
        // pop_triangle_view_height, so the popup sits centered just above the touch.
        popup.showAtLocation( StickerView.this, Gravity.NO_GRAVITY, (int)(x - resources.getDimensionPixelSize( R.dimen.pop_view_size )/2), (int)y - resources.getDimensionPixelSize( R.dimen.pop_triangle_view_height ) );
    }
}

/*
 * Draggable text sticker, centered on a sticker background at 16sp, that opens a StickerMenuPopup
 * just above the touch point when asked. The popup is created on first request and reused.
 */
package com.midario.collage.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.midario.collage.R;
import com.midario.collage.collage.DragTouchListener;
import com.midario.collage.listener.PopupAnchor;

public class StickerTextView extends AppCompatTextView implements PopupAnchor{
    public StickerTextView(Context context) {
        super(context);
        initView();
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super( context, attrs );
        initView();
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        initView();
    }

    Context context;
    Resources resources;

    private final void initView(){
        setOnTouchListener( new DragTouchListener() );
        context = getContext();
        resources = getResources();
        setBackgroundResource( R.drawable.sticker_back );
        setGravity( Gravity.CENTER );
        // The single-argument form of setTextSize takes scaled pixels.
        setTextSize( 16 );
    }

    StickerMenuPopup popup;
    @Override
    public void showPopupAt(float x, float y) {
        if(popup == null ){
            // No activity is passed; only the context and this view go to the popup.
            popup = new StickerMenuPopup(null, context, this);
        }
        // The popup is centered on x like the image menu, and its top is raised by
        // pop_triangle_view_height; e.g. y = 500 with a height of 20 gives 480.
        popup.showAtLocation( StickerTextView.this, Gravity.NO_GRAVITY, (int)(x - resources.getDimensionPixelSize( R.dimen.pop_view_size )/2), (int)y - resources.getDimensionPixelSize( R.dimen.pop_triangle_view_height ) );
    }
}

/*
 * Draggable collage image cell that, when asked for its popup, reports its slot position to an
 * ExchangeListener and opens an ImageMenuPopup anchored on itself. configure must run before the
 * first showPopupAt, because the menu takes the activity stored there. The menu is created once
 * and reused.
 */
package com.midario.collage.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.midario.collage.R;
import com.midario.collage.collage.DragTouchListener;
import com.midario.collage.listener.ExchangeListener;
import com.midario.collage.listener.PopupAnchor;

public class ExchangeImageView extends AppCompatImageView implements PopupAnchor {

    public ExchangeImageView(Context context) {
        super(context);
        initView();
    }

    public ExchangeImageView(Context context, AttributeSet attrs) {
        super( context, attrs );
        initView();
    }

    public ExchangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        initView();
    }

    Context context;
    Resources resources;

    private final void initView(){
        setOnTouchListener( new DragTouchListener());
        context = getContext();
        resources = getResources();
        // MATRIX draws the image through the view's image matrix instead of fitting it to the
        // bounds.
        setScaleType( ImageView.ScaleType.MATRIX );

    }

    int position;
    ExchangeListener listener;
    Activity activity;
    /**
     * The activity is read only when the menu is first built, so a later call changes the position
     * and listener but not the menu's activity.
     */
    public void configure(Activity activity, int position, ExchangeListener listener){
        this.activity = activity;
        this.position = position;
        this.listener = listener;
    }

    ImageMenuPopup menuPopup;
    public void showPopupAt(float x, float y){
        if(listener != null){
            // The listener hears about the position before the menu appears.
            listener.onChanged(position);
        }
        if(menuPopup == null){
            menuPopup = new ImageMenuPopup(activity, context, this);
        }
        // The left edge is moved left by half of pop_view_size to center the menu on the touch;
        // e.g. x = 300 and a size of 120 give 240, while y is used as is.
        menuPopup.showAtLocation( ExchangeImageView.this, Gravity.NO_GRAVITY, (int)(x - resources.getDimensionPixelSize( R.dimen.pop_view_size )/2), (int)y );
    }
}

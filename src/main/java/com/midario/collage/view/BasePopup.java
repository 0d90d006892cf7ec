/*
 * Common base for the app's popups: the constructor inflates the given layout into the content
 * view, keeps the activity, context and anchor for subclasses, and makes the window focusable and
 * dismissible by an outside touch. Subclasses look up their widgets with findView, which works
 * only after init has set contentView.
 */
package com.midario.collage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup extends PopupWindow implements View.OnClickListener{

    protected Activity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected View anchorView;
    protected View contentView;

    /**
     * The generic return lets callers assign without a cast; a mismatched type fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int resId){
        return contentView.findViewById( resId );
    }
    public BasePopup(Activity activity, Context context, View anchorView, int resId){
        // The null content view is replaced in init, and the final true makes the popup focusable.
        super( null, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true );
        init(activity, context, anchorView, resId);
    }

    public BasePopup(Activity activity, Context context, View anchorView, int resId, int width){
        super( null, width, WindowManager.LayoutParams.WRAP_CONTENT, true );
        init( activity, context, anchorView, resId );
    }

    private final void init(Activity activity, Context context, View anchorView, int resId ){
        this.context = context;
        this.activity = activity;
        this.anchorView = anchorView;
        inflater = LayoutInflater.from( context );
        // With a null parent the layout root's own layout params are ignored, so the popup size
        // comes from the width and height passed to super.
        contentView = inflater.inflate( resId, null );
        setContentView( contentView );
        setOutsideTouchable( true );
        // Older Android versions need a non-null background for outside touches to dismiss the
        // popup.
        setBackgroundDrawable( new ColorDrawable() );
    }

    @Override
    public void onClick(View view) {

    }
}

/*
 * Full-width popup with a circular color picker that paints each picked color as the background of
 * the view last passed to showAtBottom. The picker starts at a mid grey, and the base constructor
 * receives a null anchor, so color changes before the first showAtBottom are ignored.
 */
package com.midario.collage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.github.mata1.simpledroidcolorpicker.interfaces.OnColorChangedListener;
import com.github.mata1.simpledroidcolorpicker.pickers.CircleColorPicker;
import com.midario.collage.R;

public class BackColorPopup extends BasePopup {

    CircleColorPicker colorPicker;
    public BackColorPopup(Activity activity, Context context) {
        super( activity, context, null, R.layout.view_back_pop, WindowManager.LayoutParams.MATCH_PARENT );
        colorPicker = findView( R.id.backColorPicker );
        colorPicker.setColor( Color.parseColor("#aaaaaa") );
        colorPicker.setOnColorChangedListener( new OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                // The anchor stays null until showAtBottom sets it.
                if(anchorView != null){
                    anchorView.setBackgroundColor( color );
                }
            }
        } );
    }

    public void showAtBottom(View view){
        if(view == null ){
            return;
        }
        // Replaced on every show, so later colors go to the newest view only.
        anchorView = view;
        showAtLocation( view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 );
    }
}

/*
 * Context menu for a collage image with three actions: pick a new image, edit the color style, or
 * set the background color. Before it shows, it hides the style entry when the image has no
 * bitmap. Each click dismisses the menu and then either starts image picking or opens a child
 * popup that is created on first use and reused afterwards.
 */
package com.midario.collage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.midario.collage.R;
import com.midario.collage.util.AppUtils;
import com.midario.collage.util.ImageFilters;

public class ImageMenuPopup extends BasePopup {

    public ImageMenuPopup(Activity activity, Context context, View anchorView) {
        super( activity, context, anchorView, R.layout.view_image_pop );
        findView( R.id.choose_image ).setOnClickListener( this );
        findView( R.id.edit_style ).setOnClickListener( this );
        findView( R.id.back_color ).setOnClickListener( this );
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The parent must be an ImageView, or the cast throws.
        ImageView view = (ImageView)parent;
        Bitmap bitmap = ImageFilters.getBitmapFromImageView( view );
        // Style editing needs a source bitmap, so the entry is hidden when the image has none.
        findView( R.id.edit_style ).setVisibility( bitmap == null ? View.GONE : View.VISIBLE );
        super.showAtLocation( parent, gravity, x, y );
    }

    ImageStylePopup styleEditPopup;
    BackColorPopup backColorPopup;
    @Override
    public void onClick(View view) {
        super.onClick( view );
        // Dismissed first so the menu does not stay open over the next popup.
        dismiss();
        switch (view.getId()){
            case R.id.choose_image:
                try {
                    AppUtils.pickImage(activity);
                    // Clearing the source means the next style drag recaptures the new image and
                    // the old adjustments are dropped.
                    if(styleEditPopup != null ){
                        styleEditPopup.setSourceBitmap( null );
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.back_color:
                if(backColorPopup == null ){
                    backColorPopup = new BackColorPopup(activity, context);
                }
                // Anchored to the image's parent, so it is the parent's background that changes,
                // not the image's.
                backColorPopup.showAtBottom( (View)anchorView.getParent() );
                break;
            case R.id.edit_style:
                if(styleEditPopup == null){
                    // Built with this menu's anchor, so style edits go to the same image.
                    styleEditPopup = new ImageStylePopup(activity, context, anchorView );
                }
                styleEditPopup.showAtLocation( anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0 );
                break;
        }
    }
}

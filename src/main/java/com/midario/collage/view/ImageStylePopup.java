/*
 * Full-width popup whose hue, brightness and saturation sliders recolor the anchor ImageView. The
 * first touch on any slider captures the image's current bitmap as the source. Each release
 * rebuilds the matrix for that slider, combines it with the matrices kept from earlier releases,
 * and applies the result to the captured source, so effects never stack on pixels that are already
 * filtered. setSourceBitmap resets the source, the matrices and the sliders together.
 */
package com.midario.collage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.midario.collage.R;
import com.midario.collage.listener.SeekBarListener;
import com.midario.collage.util.ImageFilters;

public class ImageStylePopup extends BasePopup {

    /**
     * Each matrix is null until its slider is first released, and again after setSourceBitmap.
     */
    ColorMatrix hueMatrix;
    ColorMatrix lumMatrix;
    ColorMatrix saturationMatrix;

    /**
     * Filters always start from this bitmap, never from what the view currently shows.
     */
    Bitmap originalBitmap;
    SeekBarListener seekBarListener = new SeekBarListener(){
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            super.onStartTrackingTouch(seekBar);
            // Captured only while null, so later drags keep filtering the first capture instead of
            // the filtered output.
            if(anchorView != null && originalBitmap == null){
                originalBitmap = ImageFilters.getBitmapFromImageView((ImageView) anchorView);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
            switch (seekBar.getId()){
                case R.id.saturationSeekBar:
                    // Progress maps to a factor; e.g. 150 gives 1.5, and the reset value 100 gives
                    // 1.0.
                    float saturation = seekBar.getProgress() / 100f;
                    saturationMatrix = ImageFilters.saturation(saturation);
                    break;
                case R.id.lumSeekBar:
                    float lum = seekBar.getProgress() / 100f;
                    lumMatrix = ImageFilters.scaleRgb(lum);
                    break;
                case R.id.hueSeekBar:
                    // Raw progress is the rotation amount; the reset value is 0.
                    int hue = seekBar.getProgress();
                    hueMatrix = ImageFilters.hueRotate(hue);
                    break;

            }
            // The three matrices are combined in the order hue, saturation, brightness.
            ColorMatrix colorMatrix = ImageFilters.concatMatrices(hueMatrix, saturationMatrix, lumMatrix);
            Bitmap bitmap = ImageFilters.applyColorMatrix(originalBitmap, colorMatrix);
            if(anchorView != null){
                ((ImageView)anchorView).setImageBitmap( bitmap );
            }
        }
    };

    public ImageStylePopup(Activity activity, Context context, View anchorView) {
        super( activity, context, anchorView, R.layout.view_image_edit_style_pop, WindowManager.LayoutParams.MATCH_PARENT );
        hueSeekBar = findView( R.id.hueSeekBar );
        hueSeekBar.setOnSeekBarChangeListener( seekBarListener );

        lumSeekBar = findView( R.id.lumSeekBar );
        lumSeekBar.setOnSeekBarChangeListener( seekBarListener );

        saturationSeekBar = findView( R.id.saturationSeekBar );
        saturationSeekBar.setOnSeekBarChangeListener( seekBarListener );

    }

    /**
     * Assigned in the constructor, so setSourceBitmap can use them on any constructed popup.
     */
    SeekBar hueSeekBar;
    SeekBar lumSeekBar;
    SeekBar saturationSeekBar;

    /**
     * Null clears the source so the next drag recaptures it from the anchor. The old effect goes
     * with it.
     */
    public void setSourceBitmap(Bitmap bitmap){
        originalBitmap = bitmap;
        hueMatrix = lumMatrix = saturationMatrix = null;
        // Setting progress from code fires no start or stop tracking callbacks, so no filter is
        // applied here; the values 0, 100 and 100 match the neutral hue, brightness and
        // saturation.
        hueSeekBar.setProgress( 0 );
        lumSeekBar.setProgress( 100 );
        saturationSeekBar.setProgress( 100 );
    }
}

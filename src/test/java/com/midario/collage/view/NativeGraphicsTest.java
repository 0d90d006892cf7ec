/*
 * Draws real pixels in native graphics mode to check the style popup's sliders and the fill of
 * LocalPaintingView. editStyleOf() sets a solid 20×20 photo on a cell, touches the cell and opens
 * the style popup from its menu. popupView() always looks in the newest popup window, so each
 * lookup follows whichever popup opened last. The slider test moves sliders by touching them and
 * reads the cell's bitmap back.
 */
package com.midario.collage.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.midario.collage.R;
import com.midario.collage.RobolectricCase;
import com.midario.collage.activity.CollageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pixels really drawn: the style sliders and the painting view's fill. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeGraphicsTest extends RobolectricCase {

    /**
     * Shadow lookups go to the latest popup only, so a view fetched before another popup opens
     * belongs to the older window.
     */
    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Puts a one-colour photo in the cell and opens its style sliders. */
    static Bitmap editStyleOf(ImageView cell, int colour) {
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        cell.setImageBitmap(photo);
        idleFrames();
        touch(cell, 10, 10, 0, 0);
        popupView(R.id.edit_style).performClick();
        idleFrames();
        return photo;
    }

    @Test
    public void styleSlidersFilterTheOriginalPhoto() {
        CollageActivity activity = launch();
        ImageView cell = (ImageView) activity.findViewById(R.id.cell_left);
        Bitmap photo = editStyleOf(cell, Color.RED);
        SeekBar saturation = (SeekBar) popupView(R.id.saturationSeekBar);
        // The sliders open at their neutral values: saturation 100, hue 0 and lightness 100.
        assertEquals(100, saturation.getProgress());
        assertEquals(0, ((SeekBar) popupView(R.id.hueSeekBar)).getProgress());
        assertEquals(100, ((SeekBar) popupView(R.id.lumSeekBar)).getProgress());

        // A touch at x = 0 and mid-height drags the slider to its minimum, 0.
        touch(saturation, 0, saturation.getHeight() / 2f, 0, 0);
        assertEquals(0, saturation.getProgress());
        int grey = ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(10, 10);
        // With saturation at 0 the red photo becomes grey: red and green agree to within 1, and
        // red falls below 255.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertTrue(Color.red(grey) < 255);

        // A second slider starts again from the original photo, not the filtered one.
        SeekBar lum = (SeekBar) popupView(R.id.lumSeekBar);
        touch(lum, lum.getWidth() / 2f, lum.getHeight() / 2f, 0, 0);
        // The popup still holds the very photo object set on the cell, which is the source that
        // each slider filters.
        assertSame(photo, ((ImageStylePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).originalBitmap);

        // A new photo starts with no effect: darkening the old one is not carried over.
        touch(lum, 0, lum.getHeight() / 2f, 0, 0);
        touch(cell, 10, 10, 0, 0);
        popupView(R.id.choose_image).performClick();
        editStyleOf(cell, Color.GRAY);
        touch(saturation, 0, saturation.getHeight() / 2f, 0, 0);
        // Grey at saturation 0 stays the same grey, so the exact match shows that the earlier
        // lightness of 0 was not applied to the new photo.
        assertEquals(Color.GRAY, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void paintingViewFillsWhiteOnceMeasured() {
        LocalPaintingView view = new LocalPaintingView(RuntimeEnvironment.getApplication(), null);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 10, 10);
        view.draw(new Canvas(bitmap));
        // The view has only been laid out, not measured, so drawing leaves the pixel at 0 (fully
        // transparent).
        assertEquals(0, bitmap.getPixel(5, 5));

        view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 10, 10);
        view.draw(new Canvas(bitmap));
        // After an exact 10×10 measure and layout, the same draw fills the pixel with white.
        assertEquals(Color.WHITE, bitmap.getPixel(5, 5));
    }
}

/*
 * View that fills its whole laid-out area with white once it has been measured, drawing on a
 * software layer. onMeasure also records the screen width, and detaching from the window recycles
 * whichever of its three bitmaps are set.
 */
package com.midario.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class LocalPaintingView extends View {

    boolean measured;
    /**
     * Anti-aliased paint, set to white in both constructors and used for the fill.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap frontBitmap;
    Bitmap backBitmap;
    Bitmap overlayBitmap;
    int screenWidth;
    int viewWidth;
    /**
     * Field initializers run after the super constructor, so getResources is already available
     * here.
     */
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    public LocalPaintingView(Context context, AttributeSet attrs) {
        super( context, attrs );
        // Both constructors take attributes, so the view is built by inflation; each applies the
        // same layer type and paint color.
        setLayerType( View.LAYER_TYPE_SOFTWARE, null );
        paint.setColor( Color.WHITE );
    }

    public LocalPaintingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        setLayerType( View.LAYER_TYPE_SOFTWARE, null );
        paint.setColor( Color.WHITE );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        // onDraw skips the fill until the first measure pass.
        measured = true;
        screenWidth = displayMetrics.widthPixels;
        // Both widths come from the display, not from the measured size.
        viewWidth = screenWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        if(measured) {
            // Fills using the laid-out getWidth and getHeight, not the stored widths.
            canvas.drawRect( 0, 0, getWidth(), getHeight(), paint );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each non-null bitmap is recycled; exceptions are printed and not rethrown, so detaching
        // always completes.
        try {
            if(backBitmap != null) {
                backBitmap.recycle();
            }
            if(overlayBitmap != null){
                overlayBitmap.recycle();
            }
            if(frontBitmap != null) {
                frontBitmap.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Handles one touch gesture at a time. ACTION_DOWN records the raw finger point, the view's
 * translation and, for a MATRIX-scaled ImageView, its image matrix, then makes the view the only
 * selected child of its parent. Each move is measured from that down point. A gesture that never
 * passes the touch slop and ends on a PopupAnchor opens its popup at the lift point.
 */
package com.midario.collage.collage;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midario.collage.listener.PopupAnchor;

/**
 * Selects the touched view, drags a sticker or pans a photo cell's image matrix, and opens the
 * view's menu on a tap.
 */
public class DragTouchListener implements View.OnTouchListener {

    float downX;
    float downY;
    float startTranslationX;
    float startTranslationY;
    /**
     * Matrix.set copies the values, so later changes to the view's matrix leave this base as it
     * was.
     */
    final Matrix startMatrix = new Matrix();
    boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        boolean pansImage = v instanceof ImageView
                && ((ImageView) v).getScaleType() == ImageView.ScaleType.MATRIX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = v.getTranslationX();
                startTranslationY = v.getTranslationY();
                if (pansImage) {
                    startMatrix.set(((ImageView) v).getImageMatrix());
                }
                moved = false;
                select(v);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 8 pixels, a move of (3, 4) is 5 pixels and is ignored.
                // Once moved is set, even such a small offset is applied.
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    break;
                }
                moved = true;
                if (pansImage) {
                    // A fresh copy of the down matrix, so the pan is dx, dy from the start and is
                    // not stacked on the previous move.
                    Matrix matrix = new Matrix(startMatrix);
                    matrix.postTranslate(dx, dy);
                    ((ImageView) v).setImageMatrix(matrix);
                } else {
                    v.setTranslationX(startTranslationX + dx);
                    v.setTranslationY(startTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && v instanceof PopupAnchor) {
                    ((PopupAnchor) v).showPopupAt(event.getRawX(), event.getRawY());
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    private void select(View v) {
        // All siblings, this view included, are cleared first, so at most one child of the parent
        // ends up selected.
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setSelected(false);
            }
        }
        v.setSelected(true);
    }
}

package com.github.mata1.simpledroidcolorpicker.interfaces;

/**
 * Replacement for the colour picker library's listener (not served by a registry).
 */
public interface OnColorChangedListener {
    void colorChanged(int color);
}

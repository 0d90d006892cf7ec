package com.github.mata1.simpledroidcolorpicker.a;

/**
 * Replacement for the colour picker library's listener (not served by a registry).
 */
public interface a_2 {
    void a(int color);
}

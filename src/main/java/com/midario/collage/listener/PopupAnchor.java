/*
 * Callback contract asking the implementer to show a popup at given coordinates.
 */
package com.midario.collage.listener;

public interface PopupAnchor {
	public void showPopupAt(float x, float y);
}

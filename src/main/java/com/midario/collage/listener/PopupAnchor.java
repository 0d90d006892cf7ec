package com.midario.collage.listener;

public interface PopupAnchor {
	/**
	 * Receives a new position as x and y; the coordinate space is whatever the caller passes.
	 */
	public void onMove(float x, float y);
}

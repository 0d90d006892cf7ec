/*
 * Callback contract reporting which item index has changed.
 */
package com.midario.collage.listener;

public interface ExchangeListener {
	
	public void onChanged(int itemIndex);
}

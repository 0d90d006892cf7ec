/*
 * Empty SeekBar.OnSeekBarChangeListener whose three callbacks do nothing, so subclasses override
 * only the ones they use.
 */
package com.midario.collage.listener;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

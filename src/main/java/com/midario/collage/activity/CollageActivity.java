/*
 * Launcher screen with two photo cells. Each cell is configured with its index and this activity,
 * and onChanged stores the index it is given. A gallery result under request code 1 with RESULT_OK
 * becomes a file path, which the shared ImageLoader loads into the cell at the stored index. The
 * sticker button only makes the effect panel visible.
 */
package com.midario.collage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.midario.collage.R;
import com.midario.collage.listener.ExchangeListener;
import com.midario.collage.util.AppUtils;
import com.midario.collage.view.ExchangeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The launcher screen: two photo cells side by side under the sticker layer.
 */
public class CollageActivity extends BaseCollageActivity implements ExchangeListener {

    ExchangeImageView[] cells;
    /**
     * Starts at 0, so a result that arrives before any onChanged call goes to the left cell.
     */
    int exchangePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        cells = new ExchangeImageView[]{
                (ExchangeImageView) findViewById(R.id.cell_left), (ExchangeImageView) findViewById(R.id.cell_right)};
        for (int i = 0; i < cells.length; i++) {
            cells[i].configure(this, i, this);
        }
        findViewById(R.id.sticker).setOnClickListener(this);
    }

    @Override
    public void onChanged(int itemIndex) {
        exchangePosition = itemIndex;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sticker) {
            findViewById(R.id.effectPanel).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks stop here, after the base class has seen them.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        String path = AppUtils.getPathFromUri(context, data.getData());
        // A null or empty path from AppUtils leaves the cell as it is.
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage("file://" + path, cells[exchangePosition]);
        }
    }

    @Override
    protected String getPreferenceKey() {
        return "collage_help_shown";
    }
}

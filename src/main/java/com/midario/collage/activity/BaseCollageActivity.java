/*
 * Lets the user place image and text stickers over the image panel, then captures that panel,
 * writes it to one PNG name chosen in onCreate, and either shares it or finishes the screen.
 * onStart wires the views once (initViews is guarded by initialized) and asks for storage
 * permissions. The sticker grid shows an add button first, then the recent stickers, and it
 * reloads when the stickers-loaded broadcast arrives. Saves run on AppExecutors.executor and post
 * results back through the shared handler. onDestroy cancels the pending save and the help
 * animator and unregisters the receiver.
 */
package com.midario.collage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.github.mata1.simpledroidcolorpicker.pickers.CircleColorPicker;
import com.midario.collage.AppExecutors;
import com.midario.collage.R;
import com.midario.collage.adapter.AdapterListeners;
import com.midario.collage.adapter.StickerAdapter;
import com.midario.collage.dialog.ExitDialog2;
import com.midario.collage.util.AppInit;
import com.midario.collage.util.AppUtils;
import com.midario.collage.util.ImageFilters;
import com.midario.collage.view.StickerRootRootView;
import com.midario.collage.view.StickerTextView;
import com.midario.collage.view.StickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.smart.adlibrary.util.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Sticker editing screen. It adds image and text stickers over the image panel, saves the panel as
 * a PNG in Pictures/MidaRio, and can share the result.
 */
public class BaseCollageActivity extends BaseActivity {

    /**
     * Built on the first text sticker and reused, so every text sticker gets the same size and
     * centred gravity.
     */
    FrameLayout.LayoutParams stickerTextParams;
    /**
     * Chosen once per screen, so a share followed by a save writes to the same file name.
     */
    String outputFileName;
    /**
     * Holds only the most recent save; onDestroy cancels it with interruption.
     */
    Future saveTask;


    StickerRootRootView stickerRoot;
    StickerAdapter stickerAdapter;
    CircleColorPicker colorPicker;
    EditText textInput;
    ExitDialog2 exitDialog;
    /**
     * onStart runs on every return to the foreground; this flag keeps the listeners and the
     * receiver from being set up twice.
     */
    boolean initialized;

    ValueAnimator helpAnimator;
    // The image loader holds a sticker's view only weakly, so it is kept here until it is added.
    final List<View> loadingStickers = new ArrayList<View>();

    BroadcastReceiver stickersLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter in initViews matches only this
            // action.
            if (intent.getAction().equals("com.midario.collage.STICKERS_LOADED_ACTION")) {
                reloadStickers();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOutputFileName();
    }

    protected final void initOutputFileName() {
        // Name from FileNameUtils.newName with a .png suffix, matching the PNG written by the save
        // tasks.
        outputFileName = FileNameUtils.newName() + ".png";
    }

    private final void initViews() {
        try {
            if (initialized) {
                return;
            }

            // Set before the setup steps, so a setup that throws is not retried on the next start.
            initialized = true;

            findViewById(R.id.previous).setOnClickListener(this);
            findViewById(R.id.close_panel).setOnClickListener(this);
            findViewById(R.id.add_sticker_text).setOnClickListener(this);
            findViewById(R.id.share).setOnClickListener(this);

            // Consume touches so they don't reach the views beneath the panel.
            findViewById(R.id.effectPanel).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            stickerRoot = (StickerRootRootView) findViewById(R.id.stickerLayout);


            RecyclerView list = (RecyclerView) findViewById(R.id.stickerRecyclerView);
            // The adapter is created and stored in stickerAdapter within the same expression.
            list.setAdapter(stickerAdapter = new StickerAdapter(context));
            stickerAdapter.setListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemSelected(RecyclerView.Adapter<?> adapter, int position) {
                    // The first item opens the gallery to pick a custom sticker.
                    if (position == 0) {
                        com.b.a.b.onEvent(context, "sticker_add");
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 2 is handled in onActivityResult; if starting the
                            // picker throws, the exception is only printed.
                            startActivityForResult(intent, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The item is either a file path String or a drawable resource id;
                        // addSticker tells the two apart.
                        Object sticker = stickerAdapter.getItem(position);
                        addSticker(sticker);
                    }

                    // The panel is closed after any choice, including the gallery launch, by
                    // reusing the close button's click path.
                    onClick(findViewById(R.id.close_panel));
                }
            });
            // Four columns.
            list.setLayoutManager(new GridLayoutManager(context, 4));
            reloadStickers();

            colorPicker = (CircleColorPicker) findViewById(R.id.colorPicker);
            textInput = (EditText) findViewById(R.id.text);
            colorPicker.setOnColorChangedListener(new com.github.mata1.simpledroidcolorpicker.interfaces.OnColorChangedListener() {
                @Override
                public void colorChanged(int color) {
                    // Only the text input is recoloured here; addTextSticker reads
                    // colorPicker.getColor when the sticker is made.
                    textInput.setTextColor(color);
                }
            });
            // Registered after setup succeeds; the receiver is unregistered in onDestroy.
            registerReceiver(stickersLoadedReceiver, new IntentFilter("com.midario.collage.STICKERS_LOADED_ACTION"));

            showHelpAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.previous:
                showExitDialog();
                break;
            case R.id.close_panel:
                AppUtils.hideKeyboard(this);
                // The keyboard is hidden first, and the panel is hidden 100 ms later through the
                // handler.
                handler.postDelayed(hideEffectPanel, 100);
                break;
            case R.id.add_sticker_text:
                String editText = textInput.getText().toString();
                // Blank input shows a hint toast and returns before the panel closes, so the user
                // can keep typing.
                if (TextUtils.isEmpty(editText)) {
                    AppUtils.showToast(R.string.text_hint);
                    return;
                }
                addTextSticker(editText);
                textInput.setText("");

                onClick(findViewById(R.id.close_panel));
                break;
            case R.id.share:
                com.b.a.b.onEvent(context, "sticker_share");
                // Set before the share chooser opens, so onRestart in BaseActivity shows an
                // interstitial when the user comes back.
                adPending = true;

                showLoading();
                // Runs on the main thread before the task is submitted, so it happens before the
                // capture.
                stickerRoot.clearSelection();
                saveTask = AppExecutors.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The panel is captured and written on the executor thread; any
                            // failure in capture, save or share is only printed.
                            Bitmap bitmap = ImageFilters.captureView(findViewById(R.id.image_panel));
                            File file = new File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MidaRio");
                            File outPut = new File(file, outputFileName);
                            // Sharing happens only if the save wrote the whole file.
                            if (ImageFilters.saveBitmapToFile(bitmap, outPut)) {
                                AppUtils.shareImage(context, outPut);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // hideLoading is posted to the main thread and runs whether the share
                        // happened or an exception was thrown.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                });
                break;
            case R.id.help_shape_page:
                try {
                    cancelAnimator(helpAnimator);
                    v.setVisibility(View.GONE);
                    // Writing 1 under the screen's key makes showHelpAnimation return early on
                    // later starts.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt(getPreferenceKey(), 1).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showHelpAnimation() {
        try {
            // 0 means the help has not been dismissed on this screen yet.
            int showed = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(getPreferenceKey(), 0);
            if (showed != 0) {
                return;
            }
            findViewById(R.id.help_shape_page).setVisibility(View.VISIBLE);
            findViewById(R.id.help_shape_page).setOnClickListener(this);
            // Animates from 0 to 1 over 200 ms; the listeners below turn this into a repeating
            // pulse.
            helpAnimator = ValueAnimator.ofFloat(0, 1);
            helpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float property = (float) animation.getAnimatedValue();
                        View waterSpot = findViewById(R.id.water_spot_shape);
                        // The spot grows to three times its size as it fades out; at value 0.5 the
                        // scale is 1.5 and the alpha is 0.5.
                        waterSpot.setScaleX(property * 3);
                        waterSpot.setScaleY(property * 3);
                        waterSpot.setAlpha(1 - property);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            helpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    View pop = findViewById(R.id.view_image_pop);
                    // Visibility flips at each start, so the pop view blinks on alternate pulses.
                    if (pop.getVisibility() == View.VISIBLE) {
                        pop.setVisibility(View.GONE);
                    } else {
                        pop.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restart after a pause so the hint keeps pulsing.
                    helpAnimator.setStartDelay(1500);
                    // This loop keeps going until cancelAnimator removes the listeners and
                    // cancels.
                    helpAnimator.start();
                }
            });
            helpAnimator.setDuration(200);
            helpAnimator.setInterpolator(new AccelerateInterpolator());
            helpAnimator.setRepeatMode(ValueAnimator.RESTART);
            // The first pulse waits 500 ms; later pulses wait 1500 ms.
            helpAnimator.setStartDelay(500);
            helpAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void reloadStickers() {
        // The list is rebuilt from scratch: the add icon at position 0, then the recent sticker
        // paths. A null list leaves only the icon.
        stickerAdapter.clearItems();
        stickerAdapter.addItem(R.drawable.ic_add_sticker);
        List<String> stickers = AppInit.getRecentStickers();
        if (stickers != null) {
            for (String sticker : stickers) {
                stickerAdapter.addItem(sticker);
            }
        }
        stickerAdapter.notifyDataSetChanged();
    }

    protected final void addSticker(Object sticker) {
        if (sticker == null) {
            return;
        }
        // The StickerView is the image loader's target and is added to stickerRoot only after
        // loading completes.
        StickerView stickerView = new StickerView(context);
        loadingStickers.add(stickerView);
        // File paths come as strings, built-in stickers as drawable resource ids.
        if (sticker instanceof String) {
            ImageLoader.getInstance().displayImage("file://" + sticker, stickerView, imageLoadListener);

            // Only path stickers are recorded as recent; a gallery pick is recorded in
            // onActivityResult too, before it reaches here.
            AppInit.saveRecentSticker((String) sticker);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + sticker, stickerView, imageLoadListener);
        }
    }

    protected final void addTextSticker(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        StickerTextView stickerTextView = new StickerTextView(context);
        stickerTextView.setText(text);
        stickerTextView.setTextColor(colorPicker.getColor());

        // Sizes come from dimension resources and are read once.
        if (stickerTextParams == null) {
            int width = resources.getDimensionPixelSize(R.dimen.sticker_text_width);
            int height = resources.getDimensionPixelOffset(R.dimen.sticker_text_height);
            stickerTextParams = new FrameLayout.LayoutParams(width, height);
            stickerTextParams.gravity = Gravity.CENTER;
        }
        // bringToFront puts the newest sticker above earlier ones.
        stickerRoot.addView(stickerTextView, stickerTextParams);
        stickerTextView.bringToFront();
    }


    private final SimpleImageLoadingListener imageLoadListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Once loaded, stickerRoot keeps a strong reference to the view, so the list entry is
            // dropped.
            loadingStickers.remove(view);
            // Small images get the default size, very large ones are capped to the screen width.
            int defaultSize = resources.getDimensionPixelSize(R.dimen.sticker_default_size);
            FrameLayout.LayoutParams params;
            // With a default size of 200 and a screen 1080 px wide: a 100x150 image becomes
            // 200x200, a 1200x1500 image becomes 1080x1080, and a 300x2000 image keeps 300x2000,
            // since only one side reaches the screen width.
            if (loadedImage.getWidth() < defaultSize && loadedImage.getHeight() < defaultSize) {
                params = new FrameLayout.LayoutParams(defaultSize, defaultSize);
            } else if (loadedImage.getWidth() >= displayMetrics.widthPixels && loadedImage.getHeight() >= displayMetrics.widthPixels) {

                params = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels);
            } else {
                params = new FrameLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
            }
            params.gravity = Gravity.CENTER;
            stickerRoot.addView(view, params);
            view.bringToFront();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load adds no sticker; its view is only dropped from the list.
            loadingStickers.remove(view);
        }
    };


    Runnable hideEffectPanel = new Runnable() {
        @Override
        public void run() {
            // Posted through the handler by the close_panel click, 100 ms after the keyboard is
            // hidden.
            findViewById(R.id.effectPanel).setVisibility(View.GONE);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // initViews does its work only on the first start; the permission check repeats on every
        // start.
        initViews();
        requestStoragePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveTask != null) {
            // Passing true interrupts a save that is still running on the executor thread.
            saveTask.cancel(true);
        }
        cancelAnimator(helpAnimator);
        unregisterReceiver(stickersLoadedReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; the dialog opens only on the first key event, so
        // holding the key does not stack dialogs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showExitDialog() {
        // Built once and reused, so its listener always captures this activity.
        if (exitDialog == null) {
            exitDialog = new ExitDialog2(context, new ExitDialog2.ExitDialogListener() {
                @Override
                public void onResult(boolean save) {
                    if (save) {
                        showLoading();
                        stickerRoot.clearSelection();
                        saveTask = AppExecutors.executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                // Stays false if the capture or the write throws.
                                boolean saved = false;
                                try {
                                    Bitmap bitmap = ImageFilters.captureView(findViewById(R.id.image_panel));
                                    File file = new File(
                                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MidaRio");
                                    saved = ImageFilters.saveBitmapToFile(bitmap, new File(file, outputFileName));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // finish runs on the main thread after a successful save; a failed
                                // one keeps the screen open so the edit is not lost.
                                final boolean success = saved;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the dialog is hidden and a toast shown; on
                                        // success the screen closes, and loading is cleared by the
                                        // dialog dismissal in onDestroy.
                                        if (!success) {
                                            hideLoading();
                                            AppUtils.showToast(R.string.save_failed);
                                            return;
                                        }
                                        AppUtils.showToast(R.string.success);
                                        finish();
                                    }
                                });
                            }
                        });
                    } else {
                        // Choosing not to save closes the screen without writing a file.
                        finish();
                    }
                }
            });
        }
        exitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // The content URI is resolved to a file path; an empty result adds nothing.
                String stickerPath = AppUtils.getPathFromUri(context, data.getData());
                if (TextUtils.isEmpty(stickerPath)) {
                    return;
                }
                AppInit.saveRecentSticker(stickerPath);
                addSticker(stickerPath);
                // Reloaded so the new sticker appears in the recent list.
                reloadStickers();
                break;
        }
    }

    /**
     * Names the preference that marks the help as seen; subclasses override it, and the base
     * returns null.
     */
    protected String getPreferenceKey() {
        return null;
    }
}

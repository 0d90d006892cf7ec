/*
 * Runs CollageActivity under Robolectric through clicks, synthetic touches, popup windows and
 * results handed back to started activities. Before each test a fresh activity is set up and one
 * frame is run. Image loads are awaited by polling the main looper, and saves by blocking on
 * saveTask. The tests cover sticker placement and sizing, text stickers, dragging and deleting,
 * sharing and the ad after it, the exit dialog, the help hint and the photo cell menu.
 */
package com.midario.collage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.midario.collage.R;
import com.midario.collage.RobolectricCase;
import com.midario.collage.util.AppInit;
import com.midario.collage.view.StickerRootRootView;
import com.midario.collage.view.StickerTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CollageActivityTest extends RobolectricCase {

    /**
     * Kept so the share test can take the activity through pause, stop and resume.
     */
    ActivityController<CollageActivity> controller;
    CollageActivity activity;
    StickerRootRootView stickers;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(CollageActivity.class).setup();
        activity = controller.get();
        // One frame lets the first layout pass run before a test reads view sizes.
        idleFrames();
        stickers = (StickerRootRootView) activity.findViewById(R.id.stickerLayout);
    }

    /**
     * Waits for an exact child count on the sticker layer; waitFor fails after 10 seconds.
     */
    void waitForStickers(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stickers.getChildCount() == count;
            }
        });
    }

    /**
     * Null while no popup has been shown, which the drag test relies on.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    File pictures() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // As on a device, the public Pictures folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The tests expect saved collages in this folder; it is not created here.
        return new File(pictures, "MidaRio");
    }

    @Test
    public void stickerGridPlacesAStickerAndAddsOneFromTheGallery() throws Exception {
        File small = png(new File(activity.getCacheDir(), "small.png"), 8, 6);
        AppInit.saveRecentSticker(small.getPath());
        activity.reloadStickers();
        idleFrames();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.stickerRecyclerView);
        // Position 0 is the gallery entry, so the single saved sticker sits at position 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForStickers(1);
        // The 8 x 6 image is placed at the default size in both directions, not at its own size.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.sticker_default_size);
        assertEquals(size, stickers.getChildAt(0).getLayoutParams().width);
        assertEquals(size, stickers.getChildAt(0).getLayoutParams().height);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking position 0 started a pick for a result, which is answered with a real PNG.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(activity.getCacheDir(), "picked.png"), 8, 6);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForStickers(2);
        // The picked file goes to the front of the recent list.
        assertEquals(picked.getPath(), AppInit.getRecentStickers().get(0));
        // Three items: the gallery entry and the two recent stickers.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void stickerSizeRules() throws Exception {
        // Example: with a screen w pixels wide, a 2w by 2w image is placed at w by w.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AppInit.saveRecentSticker(png(new File(activity.getCacheDir(), "big.png"), width * 2, width * 2).getPath());
        activity.addSticker(AppInit.getRecentStickers().get(0));
        waitForStickers(1);
        assertEquals(width, stickers.getChildAt(0).getLayoutParams().width);
        assertEquals(width, stickers.getChildAt(0).getLayoutParams().height);

        activity.addSticker(png(new File(activity.getCacheDir(), "wide.png"), 200, 20).getPath());
        // A collection while it loads does not drop the sticker.
        System.gc();
        waitForStickers(2);
        // A 200 by 20 image keeps its own size and shape.
        assertEquals(200, stickers.getChildAt(1).getLayoutParams().width);
        assertEquals(20, stickers.getChildAt(1).getLayoutParams().height);
    }

    @Test
    public void textStickerTakesThePickedColourAndEmptyTextShowsTheHint() {
        activity.findViewById(R.id.add_sticker_text).performClick();
        // An empty text field shows the hint as a toast and adds no sticker.
        assertEquals(activity.getString(R.string.text_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers.getChildCount());

        View picker = activity.findViewById(R.id.colorPicker);
        // The right edge of the ring is hue 0.
        touch(picker, picker.getWidth() / 2f + picker.getHeight() / 2f - 2, picker.getHeight() / 2f, 0, 0);
        ((EditText) activity.findViewById(R.id.text)).setText("hello");
        activity.findViewById(R.id.add_sticker_text).performClick();
        StickerTextView sticker = (StickerTextView) stickers.getChildAt(0);
        assertEquals("hello", sticker.getText().toString());
        // 0xFFFF0000 is opaque red, the colour of hue 0.
        assertEquals(0xFFFF0000, sticker.getCurrentTextColor());
        assertEquals("", ((EditText) activity.findViewById(R.id.text)).getText().toString());
        // Adding closes the panel a moment later; the sticker button opens it again.
        for (int i = 0; i < 6; i++) {
            // Six frames give the delayed close time to run.
            idleFrames();
        }
        View panel = activity.findViewById(R.id.effectPanel);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.sticker).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void stickerDragsAndItsMenuDeletesIt() {
        activity.addTextSticker("moved");
        idleFrames();
        View sticker = stickers.getChildAt(0);
        // The move of (40, 30) is 50 pixels, well past the touch slop, so the sticker moves by
        // exactly that and no menu opens.
        touch(sticker, 5, 5, 40, 30);
        assertEquals(40f, sticker.getTranslationX(), 0.01);
        assertEquals(30f, sticker.getTranslationY(), 0.01);
        assertTrue(sticker.isSelected());
        assertNull(latestPopup());

        // The same touch with no movement counts as a tap and opens the sticker's menu.
        touch(sticker, 5, 5, 0, 0);
        latestPopup().getContentView().findViewById(R.id.delete_sticker).performClick();
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void shareSavesThePngSendsItThroughTheProviderAndShowsOneAdAfter() throws Exception {
        File folder = pictures();
        activity.addTextSticker("shared");
        idleFrames();
        // The tap selects the sticker, so the next assertion shows that share clears the
        // selection.
        touch(stickers.getChildAt(0), 5, 5, 0, 0);
        activity.findViewById(R.id.share).performClick();
        assertFalse(stickers.getChildAt(0).isSelected());
        // Blocks until the save ends, so the file and the send intent exist for the checks below.
        activity.saveTask.get();
        File png = new File(folder, activity.outputFileName);
        assertTrue(png.length() > 0);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent as a content URI from the app's file provider, not as a file URI.
        assertEquals("content", uri.getScheme());
        assertEquals("com.midario.collage.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(png.getName()));

        // A full round trip through stop and restart. Afterwards the ad is no longer pending and
        // an interstitial exists.
        controller.pause().stop().restart().start().resume();
        assertFalse(activity.adPending);
        assertNotNull(activity.interstitialAd);
    }

    /** Back, then Save in the exit dialog, waiting for the save to end. */
    void saveOnExit() throws Exception {
        // Back opens the exit dialog, whose positive button saves.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This frame lets the click start the save before the test blocks on saveTask.
        idleFrames();
        activity.saveTask.get();
        // The second frame lets the save's outcome reach the screen: the toast and the finish
        // checked next.
        idleFrames();
    }

    @Test
    public void exitDialogSavesOrJustLeaves() throws Exception {
        File folder = pictures();
        // A file in the folder's place makes the save fail: the screen stays open with the edit.
        folder.getParentFile().mkdirs();
        // createNewFile returns true only if nothing existed there, so the folder's name is now
        // taken by a plain file.
        assertTrue(folder.createNewFile());
        saveOnExit();
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the file gone the folder can be made, so the second save succeeds.
        assertTrue(folder.delete());
        saveOnExit();
        assertTrue(new File(folder, activity.outputFileName).exists());
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first is finishing.
        CollageActivity other = launch();
        // The previous button opens the same exit dialog as Back; its negative button leaves.
        other.findViewById(R.id.previous).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFrames();
        assertTrue(other.isFinishing());
        // Leaving without saving never starts a save task.
        assertNull(other.saveTask);
    }

    @Test
    public void helpHintPulsesUntilTappedThenStaysHidden() {
        View help = activity.findViewById(R.id.help_shape_page);
        assertEquals(View.VISIBLE, help.getVisibility());
        idleFrames();
        // The pulse runs only as frames are idled; 31 frames give it time to scale the spot up.
        for (int i = 0; i < 30; i++) {
            idleFrames();
        }
        assertTrue(activity.findViewById(R.id.water_spot_shape).getScaleX() > 0);
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
        // A new launch keeps the hint hidden, so the tap was stored beyond this activity.
        assertEquals(View.GONE, launch().findViewById(R.id.help_shape_page).getVisibility());
    }

    @Test
    public void photoCellMenuChoosesAnImageEditsStyleAndColoursTheBackground() throws Exception {
        final android.widget.ImageView cell = (android.widget.ImageView) activity.findViewById(R.id.cell_right);
        // A tap on the empty right cell opens its menu, where editing the style is hidden.
        touch(cell, 10, 10, 0, 0);
        // This window is read again after the second tap, so the cell's menu must be the same
        // window both times.
        PopupWindow menu = latestPopup();
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.edit_style).getVisibility());
        menu.getContentView().findViewById(R.id.choose_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick asks for images from the media store's external collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = png(new File(activity.getCacheDir(), "photo.png"), 40, 30);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cell.getDrawable() != null;
            }
        });
        // Only the tapped cell receives the image; the left one stays empty.
        assertNull(((android.widget.ImageView) activity.findViewById(R.id.cell_left)).getDrawable());

        touch(cell, 10, 10, 0, 0);
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.edit_style).getVisibility());
        menu.getContentView().findViewById(R.id.back_color).performClick();
        View ring = latestPopup().getContentView();
        ring.layout(0, 0, 200, 100);
        // With the ring laid out 200 by 100, its centre is (100, 50) and its radius 50. So x = 148
        // is 2 pixels inside the right edge, the same point the text test computes as width / 2 +
        // height / 2 - 2.
        touch(ring, 148, 50, 0, 0);
        // The chosen colour goes to the cell's parent background, not to the cell.
        assertEquals(0xFFFF0000, ((ColorDrawable) ((View) cell.getParent()).getBackground()).getColor());
    }
}

/*
 * Runs the sticker download service against a zip written straight into the sticker folder, then
 * checks what the service leaves behind. writePack() puts stickers.zip, holding two three-byte
 * entries, into dir. The first test expects the two entries to be unpacked, recorded as recent
 * stickers and shown in the open grid, with loaded set to 1 and one broadcast sent. The second
 * expects a loaded flag that is already set to start no task. The third expects a first pass with
 * no pack to change nothing, and a screen-on broadcast to retry.
 */
package com.midario.collage.service;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.midario.collage.R;
import com.midario.collage.RobolectricCase;
import com.midario.collage.util.AppInit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StickersDownloadServiceTest extends RobolectricCase {

    /**
     * This is the action that the first recorded broadcast must carry once the pack has been
     * unpacked.
     */
    static final String LOADED = "com.midario.collage.STICKERS_LOADED_ACTION";
    /**
     * writePack() creates this folder and the zip inside it, and the unpacked files are expected
     * here too.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), ".midario/stickers");

    void writePack() throws Exception {
        dir.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "stickers.zip")));
        for (String name : new String[]{"a.png", "b.png"}) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(new byte[]{1, 2, 3});
        }
        zip.close();
    }

    @Test
    public void unpacksRecordsAndRefreshesTheOpenGrid() throws Exception {
        writePack();
        final RecyclerView grid = (RecyclerView) launch().findViewById(R.id.stickerRecyclerView);
        // After the two entries are unpacked the count goes from this 1 to 3, and that is the
        // condition waitFor polls below.
        assertEquals(1, grid.getAdapter().getItemCount());

        // The service does its work off the test thread, so the test polls the grid instead of
        // asserting straight after create().
        Robolectric.buildService(StickersDownloadService.class).create();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 3;
            }
        });
        // Both sides are turned into sets because this test checks which paths are recorded, not
        // their order.
        assertEquals(new HashSet<>(Arrays.asList(new File(dir, "a.png").getAbsolutePath(), new File(dir, "b.png").getAbsolutePath())),
                new HashSet<>(AppInit.getRecentStickers()));
        assertEquals(1, AppInit.getSystemConfig().loaded);
        assertEquals(LOADED, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void skipsOnceLoaded() throws Exception {
        ContentValues values = new ContentValues();
        values.put("loaded", 1);
        AppInit.updateSystemConfig(values);
        writePack();

        StickersDownloadService service = Robolectric.buildService(StickersDownloadService.class).create().get();
        // Because loaded is already 1, create() starts no task, and the pack written just before
        // stays packed.
        assertNull(service.downloadTask);
        assertFalse(new File(dir, "a.png").exists());
    }

    @Test
    public void sendsNothingWhileMissingAndRetriesOnScreenOn() throws Exception {
        final StickersDownloadService service = Robolectric.buildService(StickersDownloadService.class).create().get();
        // get() blocks until the first attempt ends; no pack exists yet, so loaded stays 0 and
        // nothing is broadcast.
        service.downloadTask.get();
        assertEquals(0, AppInit.getSystemConfig().loaded);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        writePack();
        // The pack now exists, so the retry caused by screen-on unpacks it and records both files
        // as recent stickers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppInit.getSystemConfig().loaded == 1;
            }
        });
        assertEquals(2, AppInit.getRecentStickers().size());
    }
}

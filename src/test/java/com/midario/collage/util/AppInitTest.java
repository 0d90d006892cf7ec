/*
 * Checks the AppInit storage helpers. The system config is created once with a 32-character id and
 * loaded set to 0, and it can be updated. Recent stickers are listed newest first with one entry
 * per path, skip paths that are empty or missing, and are pruned by cleanRecentStickers().
 */
package com.midario.collage.util;

import android.content.ContentValues;

import com.midario.collage.RobolectricCase;
import com.midario.collage.model.SystemConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;

public class AppInitTest extends RobolectricCase {

    /**
     * The file is created empty in the cache folder, because a path only counts as a recent
     * sticker while its file exists.
     */
    File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        return file;
    }

    @Test
    public void systemConfigIsCreatedOnceAndUpdated() {
        SystemConfig config = AppInit.getSystemConfig();
        assertEquals(32, config.systemId.length());
        assertEquals(0, config.loaded);
        ContentValues values = new ContentValues();
        values.put("loaded", 1);
        AppInit.updateSystemConfig(values);
        SystemConfig again = AppInit.getSystemConfig();
        // An unchanged id after the update shows the config row was reused rather than made again.
        assertEquals(config.systemId, again.systemId);
        assertEquals(1, again.loaded);
    }

    @Test
    public void recentStickersAreNewestFirstOnePerPathAndCleaned() throws Exception {
        File a = file("a.png");
        File b = file("b.png");
        AppInit.saveRecentSticker(a.getPath());
        // The saves are kept a few milliseconds apart, so b orders as newer than a.
        Thread.sleep(5);
        AppInit.saveRecentSticker(b.getPath());
        // Neither this path, whose file does not exist, nor the empty path on the next line
        // appears in the list.
        AppInit.saveRecentSticker(new File(a.getParentFile(), "missing.png").getPath());
        AppInit.saveRecentSticker("");
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), AppInit.getRecentStickers());

        Thread.sleep(5);
        // Saving a again moves it to the front without a second entry, giving [a, b].
        AppInit.saveRecentSticker(a.getPath());
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), AppInit.getRecentStickers());

        b.delete();
        // Once b's file has been deleted, cleaning leaves only a.
        AppInit.cleanRecentStickers();
        assertEquals(Arrays.asList(a.getPath()), AppInit.getRecentStickers());
    }
}

/*
 * Covers several AppUtils, ImageFilters and ZipUtils helpers. It resolves a path from content and
 * file URIs and reads manifest meta-data with a fallback. It checks the launcher shortcut
 * broadcast and disabling a component, and it checks hue clamping and null handling in
 * colour-matrix concatenation. It also checks that unzipping keeps every entry inside the zip's
 * folder. A local HTTP server on a free port feeds downloadFile one complete body and one short
 * body.
 */
package com.midario.collage.util;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.ColorMatrix;
import android.net.Uri;

import com.midario.collage.RobolectricCase;
import com.midario.collage.activity.CollageActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UtilitiesTest extends RobolectricCase {

    /**
     * This provider answers every query with one row holding "/photos/" plus the URI's last path
     * segment. The row has a single value, so it fits only a projection of one column.
     */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/photos/" + uri.getLastPathSegment()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pathFromUriBySchemeAndManifestMetaValue() {
        Robolectric.setupContentProvider(MediaProvider.class, "test.media");
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("/photos/a.png", AppUtils.getPathFromUri(app, Uri.parse("content://test.media/a.png")));
        // No provider is registered under this authority, so no path is found.
        assertNull(AppUtils.getPathFromUri(app, Uri.parse("content://nobody/a.png")));
        // Uri.parse keeps the upper-case scheme, so this line shows the file scheme is matched
        // without regard to case, giving the URI's path /sdcard/b.png.
        assertEquals("/sdcard/b.png", AppUtils.getPathFromUri(app, Uri.parse("FILE:///sdcard/b.png")));
        // An http URI is neither content nor file, so it resolves to no path.
        assertNull(AppUtils.getPathFromUri(app, Uri.parse("http://host/c.png")));

        // A key present in the manifest meta-data gives its stored value; the missing key on the
        // next line gives the fallback argument instead.
        assertEquals("default", AppUtils.getMetaValue(app, "UMENG_CHANNEL", null));
        assertEquals("fallback", AppUtils.getMetaValue(app, "MISSING", "fallback"));
    }

    @Test
    public void shortcutOpensTheLauncherScreenAndAComponentCanBeDisabled() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        AppUtils.createShortcut(app, "Collage");
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        assertEquals("Collage", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Resolving the shortcut's intent through the package manager shows that it opens
        // CollageActivity.
        assertEquals(CollageActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        Activity activity = launch();
        AppUtils.disableComponent(activity);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(activity.getComponentName()));
    }

    @Test
    public void hueIsClampedAndNullMatricesConcatToIdentity() {
        // The angle 500 gives the same matrix as 180, and -500 the same as -180, so angles beyond
        // ±180 are clamped, not wrapped.
        assertArrayEquals(ImageFilters.hueRotate(180).getArray(), ImageFilters.hueRotate(500).getArray(), 0f);
        assertArrayEquals(ImageFilters.hueRotate(-180).getArray(), ImageFilters.hueRotate(-500).getArray(), 0f);
        // Each null argument is skipped, so all nulls give the identity matrix, and a single
        // non-null argument gives back that matrix alone.
        assertArrayEquals(new ColorMatrix().getArray(), ImageFilters.concatMatrices(null, null, null).getArray(), 0f);
        assertArrayEquals(ImageFilters.saturation(0).getArray(),
                ImageFilters.concatMatrices(null, ImageFilters.saturation(0), null).getArray(), 0f);
        // All three axes turn: at 90 degrees the blue output takes the red input.
        float[] hue = ImageFilters.hueRotate(90).getArray();
        // ColorMatrix arrays are 4×5 and row-major, so index 10 is row 2 (blue out), column 0 (red
        // in), and index 12 is blue out from blue in.
        assertEquals(1f, hue[10], 1e-4f);
        assertEquals(0f, hue[12], 1e-4f);
    }

    @Test
    public void unzipKeepsEntriesInsideTheTarget() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack");
        dir.mkdirs();
        File zip = new File(dir, "p.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The second entry climbs out of the target through "..", and unzip must not write it next
        // to the pack folder.
        for (String name : new String[]{"in/a.txt", "../evil.txt"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(1);
        }
        out.close();
        // Entries are extracted into the zip's own folder, and only the absolute path of the
        // contained entry is returned.
        assertEquals(Collections.singletonList(new File(dir, "in/a.txt").getAbsolutePath()), ZipUtils.unzip(zip));
        assertFalse(new File(dir.getParentFile(), "evil.txt").exists());

        File jar = new File(dir, "p.jar");
        // After the rename, the same bytes under p.jar give an empty list, and the now-absent
        // p.zip gives null.
        zip.renameTo(jar);
        assertEquals(Collections.emptyList(), ZipUtils.unzip(jar));
        assertNull(ZipUtils.unzip(zip));
    }

    @Test
    public void downloadKeepsOnlyACompleteBody() throws Exception {
        // Port 0 makes the system pick a free port, which is then read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    boolean complete = exchange.getRequestURI().getPath().equals("/full");
                    // Both paths send 5 bytes, but every path other than /full announces 10, so
                    // its body is cut short.
                    exchange.sendResponseHeaders(200, complete ? 5 : 10);
                    exchange.getResponseBody().write(new byte[5]);
                    exchange.close();
                } catch (Exception e) {
                    // the short body's stream refuses to close
                }
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            File full = new File(dir, "full.zip");
            ZipUtils.downloadFile(full, base + "/full");
            assertEquals(5, full.length());
            File cut = new File(dir, "cut.zip");
            ZipUtils.downloadFile(cut, base + "/cut");
            // Only full.zip is left among the cache folder's .zip names, so the cut download
            // leaves no file behind.
            assertEquals(Arrays.asList("full.zip"), Arrays.asList(dir.list(new java.io.FilenameFilter() {
                public boolean accept(File d, String name) {
                    return name.contains(".zip");
                }
            })));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}

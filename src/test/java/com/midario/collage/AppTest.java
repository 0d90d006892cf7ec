/*
 * Checks start-up as the manifest sets it up. App.instance must hold the running application,
 * ImageLoader must be initialised and the sticker download service must have been started. The
 * launcher activity, found through the package manager and taken through its full start-up, must
 * then ask for external storage write permission under request code 1.
 */
package com.midario.collage;

import android.Manifest;
import android.content.Intent;

import com.midario.collage.activity.CollageActivity;
import com.midario.collage.service.StickersDownloadService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends RobolectricCase {

    @Test
    public void startsFromTheManifest() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertTrue(ImageLoader.getInstance().isInited());
        // Only the first started service is checked, and it must be the download service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StickersDownloadService.class.getName(), service.getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}

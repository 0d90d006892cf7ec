/*
 * Static Android helpers: image-loader setup, turning picked-image URIs into file paths, reading
 * manifest meta-data, launcher and component changes, toasts, keyboard hiding and image sharing.
 * The methods work independently except getMetaValue, which reads through getAppMetaData. Most of
 * them catch exceptions and only log them, so failures show up as a null return, a default value
 * or nothing happening. One Toast is kept in a static field and reused by showToast.
 */
package com.midario.collage.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.midario.collage.App;
import com.midario.collage.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class AppUtils {
	/**
	 * Shared by every showToast call; created lazily from App.instance on first use.
	 */
	static Toast toast;

	/**
	 * Builds a configuration and hands it to ImageLoader.getInstance(). The literals work out to 50 * 1024 * 1024 =
	 * 52,428,800 and 2 * 1024 * 1024 = 2,097,152.
	 */
	public static final void initImageLoader(Context context) {
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; images are cached in
		// memory and on disk and oriented by their EXIF data.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Keeps only one decoded size of each image in the memory cache.
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheSize(50 * 1024 * 1024);
		builder.memoryCacheSize(2 * 1024 * 1024);
		builder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
		builder.defaultDisplayImageOptions(options);
		ImageLoader.getInstance().init(builder.build());
		// Turns off the library's own logging.
		L.writeLogs(false);
	}

	public final static String getPathFromUri(Context context, Uri uri) {
		// Content URIs are resolved through the media "_data" column, file URIs give their path
		// directly, and any other scheme returns null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// "_data" is the same column as MediaStore.Images.Media.DATA used below.
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection,
						null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// An empty cursor or a failed query falls through to return null.
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	public final static void pickImage(Activity parent) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The result arrives in the activity's onActivityResult with request code 1.
			parent.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static Bundle getAppMetaData(PackageManager manager,
			String pkgName) {
		Bundle metaData = null;
		try {
			ApplicationInfo ai = manager.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			metaData = ai.metaData;
		} catch (Exception e) {
		}
		// Null when the package is unknown or declares no meta-data; errors are swallowed without
		// logging.
		return metaData;
	}

	public final static String getMetaValue(Context context,
			String metaKey, String defValue) {
		try {
			PackageManager pm = context.getPackageManager();
			Bundle metaData = AppUtils.getAppMetaData(pm, context.getPackageName());
			if (metaData != null && metaData.containsKey(metaKey)) {
				// toString turns non-string meta-data, such as an integer, into text; defValue is
				// returned when the key is absent.
				return metaData.get(metaKey).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}

	public final static void disableComponent(Activity activity) {
		try {
			PackageManager pkgMgr = activity.getPackageManager();
			ComponentName component = activity.getComponentName();
			int state = pkgMgr.getComponentEnabledSetting(component);
			// Already disabled: the PackageManager call is skipped.
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
				return;
			// DONT_KILL_APP leaves the running process alive while the component is turned off.
			pkgMgr.setComponentEnabledSetting(component,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static void createShortcut(Context context, String name) {
		try {
			// Broadcast to the launcher; "duplicate" false asks it not to add a second shortcut
			// with the same name.
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("duplicate", false);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(context, R.mipmap.ic_launcher);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconRes);
			// Tapping the shortcut fires an intent whose action is the package name plus
			// ".loading".
			Intent actionIntent = new Intent(context.getPackageName()
					+ ".loading");
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
			context.sendBroadcast(shortcutIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static void ensureDirExists(File file) {
		try {
			if (!file.exists()) {
				// mkdirs creates missing parents too, so the recursive call normally finds its
				// parent already present.
				file.mkdirs();
				ensureDirExists(file.getParentFile());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void showToast(int resourceId) {
		// Reusing one Toast replaces the text of a showing toast instead of queuing another.
		if (toast == null) {
			toast = Toast.makeText(App.instance, resourceId, Toast.LENGTH_LONG);
		} else {
			toast.setText(resourceId);
		}
		toast.show();
	}

	public static final void hideKeyboard(Activity activity) {
		try {
			InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = activity.getCurrentFocus();
			// With nothing focused there is no window token to close the keyboard from, so nothing
			// happens.
			if (focusView != null) {
				inputMgr.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void shareImage(Context context, File imageFile) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(context, "com.midario.collage.fileProvider", imageFile);
			} else {
				// Older versions accept a plain file URI.
				uri = Uri.fromFile(imageFile);
			}
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Keeps app-wide records in the SQLite database from App.getHelper(): one config row in
 * SYSTEM_CONFIG and a recent-sticker list in RECENT_STICKER keyed by generated ids. Ids come from
 * generateId, which hashes a random UUID plus the clock through md5. getSystemConfig creates the
 * config row on first read, and updateSystemConfig calls it first so the update has a row to
 * change. Sticker paths are upserted by saveRecentSticker, pruned of missing files by
 * cleanRecentStickers and listed newest first by getRecentStickers. The database methods log and
 * swallow exceptions, and the readers then return null.
 */
package com.midario.collage.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.midario.collage.App;
import com.midario.collage.model.SystemConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AppInit {
	/**
	 * Joins the dashless UUID (32 hex chars) with the current millis and hashes the lot, giving 32
	 * lowercase hex characters.
	 */
	public final static String generateId() {
		StringBuilder sb = new StringBuilder();
		sb.append(UUID.randomUUID().toString().replaceAll("-", ""));
		sb.append(System.currentTimeMillis());
		return md5(sb.toString());
	}

	public static String md5(String value) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Encodes the string with the platform default charset.
			md.update(value.getBytes());
			byte md5[] = md.digest();
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < md5.length; i++) {
				int temp = md5[i];
				// Java bytes are signed; adding 256 maps -128..-1 to 128..255, e.g. byte -16
				// becomes 240, written "f0".
				if (temp < 0) {
					temp += 256;
				}
				// Pads single-digit values so each byte gives two chars: 10 becomes "0a", not "a",
				// keeping the digest at 32 chars.
				if (temp < 16) {
					buffer.append("0");
				}
				buffer.append(Integer.toHexString(temp));
			}
			result = buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result.toLowerCase();
	}

	public final static SystemConfig getSystemConfig() {
		try {
			SQLiteDatabase db = App.getHelper().getWritableDatabase();
			// Only the first row is read; any further rows are ignored.
			Cursor c = db.rawQuery("select * from SYSTEM_CONFIG", null);
			SystemConfig config = null;

			if (c.moveToNext()) {
				config = new SystemConfig();
				config.systemId = c.getString(c.getColumnIndex("id"));
				config.createTime = c.getLong(c.getColumnIndex("createTime"));
				config.loaded = c.getInt(c.getColumnIndex("loaded"));
			}
			c.close();
			// no row yet: create and store a new config
			if (config == null) {
				config = new SystemConfig();
				config.systemId = generateId();
				config.createTime = System.currentTimeMillis();
				// loaded is not put into values, so the returned object holds Java's default 0 for
				// it.
				ContentValues values = new ContentValues();
				values.put("id", config.systemId);
				values.put("createTime", config.createTime);
				db.insert("SYSTEM_CONFIG", null, values);
			}
			return config;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; callers must handle null.
		return null;
	}

	public final static void updateSystemConfig(ContentValues values) {
		try {
			if (values == null || values.size() == 0)
				return;
			SQLiteDatabase db = App.getHelper().getWritableDatabase();
			// Makes sure the row exists, otherwise the update would match nothing on a fresh
			// database; with no where clause the update applies to every row.
			getSystemConfig();
			db.update("SYSTEM_CONFIG", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static void saveRecentSticker(String path) {
		try {
			// Empty paths and files not on disk are never recorded.
			if (TextUtils.isEmpty(path))
				return;
			File file = new File(path);
			if (!file.exists())
				return;
			SQLiteDatabase db = App.getHelper().getWritableDatabase();
			Cursor c = db.rawQuery("select * from " + "RECENT_STICKER"
							+ " where path=?", new String[] { path });
			String id = null;
			if (c.moveToNext()) {
				id = c.getString(c.getColumnIndex("id"));
			}
			c.close();
			ContentValues values = new ContentValues();
			values.put("lastUpdateTime", System.currentTimeMillis());
			// New path: insert with a fresh id; known path: only lastUpdateTime is refreshed,
			// which moves it to the front of getRecentStickers.
			if (TextUtils.isEmpty(id)) {
				id = generateId();
				values.put("id", id);
				values.put("path", path);
				db.insert("RECENT_STICKER", null, values);
			} else {
				db.update("RECENT_STICKER", values, "id=?", new String[] { id });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static void cleanRecentStickers() {
		try {
			SQLiteDatabase db = App.getHelper().getWritableDatabase();
			Cursor c = db.rawQuery("select * from " + "RECENT_STICKER", null);
			// All rows are read and the cursor closed before deleting, so no row is deleted while
			// its cursor is still open.
			ArrayMap<String, String> itemMap = new ArrayMap<String, String>();
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("id"));
				String path = c.getString(c.getColumnIndex("path"));
				itemMap.put(id, path);
			}
			c.close();
			int size = itemMap.size();
			for (int i = 0; i < size; i++) {
				String path = itemMap.valueAt(i);
				File file = new File(path);
				// A row is dropped only when its file is gone.
				if (!file.exists()) {
					String id = itemMap.keyAt(i);
					db.delete("RECENT_STICKER",
							"id=?", new String[] { id });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static List<String> getRecentStickers() {
		try {
			SQLiteDatabase db = App.getHelper().getWritableDatabase();
			// Newest first by lastUpdateTime; an empty table gives an empty list, not null.
			Cursor c = db.rawQuery("select * from " + "RECENT_STICKER"
							+ " order by lastUpdateTime desc", null);

			List<String> categories = new ArrayList<String>();
			while (c.moveToNext()) {
				String path = c.getString(c.getColumnIndex("path"));
				categories.add(path);
			}
			c.close();
			return categories;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Downloads a file over HTTP and extracts zip archives into the folder that holds them.
 * downloadFile writes into a sibling ".downloading" file and renames it onto the destination only
 * when the received byte count equals the reported length. unzip unpacks each entry that resolves
 * inside the archive's folder and returns the absolute paths of its file entries. Both create
 * missing folders before writing and log I/O errors rather than throw them.
 */
package com.midario.collage.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
	public final static void downloadFile(File destFile, String urlPath) {
		// A null destination or empty URL does nothing.
		if (destFile == null || TextUtils.isEmpty(urlPath))
			return;
		if (destFile.exists()) {
			// The old copy is removed up front, so a failed download leaves no destination file.
			destFile.delete();
		}
		File tempFile = new File(destFile.getAbsolutePath() + ".downloading");
		AppUtils.ensureDirExists(destFile.getParentFile());
		int length = 0;
		int completed = 0;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		HttpURLConnection httpCon = null;
		try {
			URL url_new = new URL(urlPath);
			httpCon = (HttpURLConnection) url_new.openConnection();
			// Both connect and read time out after 60 seconds (60 * 1000 ms).
			httpCon.setConnectTimeout(60 * 1000);
			httpCon.setReadTimeout(60 * 1000);
			if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength is -1 when the server sends no length, which never equals the
				// byte count, so such downloads are discarded.
				length = httpCon.getContentLength();
				bis = new BufferedInputStream(httpCon.getInputStream());
				fos = new FileOutputStream(tempFile);
				bos = new BufferedOutputStream(fos);
				// Reads up to 15 * 1024 = 15,360 bytes at a time.
				byte[] buffer = new byte[15 * 1024];
				int c;
				while ((c = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, c);
					bos.flush();
					completed += c;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Partial data is dropped after any failure.
			tempFile.delete();
		} finally {
			try {
				if (bos != null)
					bos.close();
				if (fos != null)
					fos.close();
				if (bis != null)
					bis.close();
				if (httpCon != null)
					httpCon.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Example: a Content-Length of 2,048 with only 1,500 bytes received deletes the temp file;
		// all 2,048 received renames it to destFile.
		if (length != completed) {
			tempFile.delete();
		} else {
			tempFile.renameTo(destFile);
		}
	}

	public final static List<String> unzip(File zipFile) {
		// A null or missing archive returns null, unlike a non-zip name, which returns an empty
		// list.
		if (zipFile == null || !zipFile.exists())
			return null;
		List<String> filePaths = new ArrayList<String>();
		try {
			// Only names ending in ".zip" are opened; any other name yields an empty list.
			if (zipFile.getName().endsWith(".zip")) {
				ZipFile _zipFile = new ZipFile(zipFile);
				Enumeration<?> files = _zipFile.entries();
				while(files.hasMoreElements()) {
					BufferedOutputStream bos = null;
					BufferedInputStream bis = null;
					try {
						ZipEntry entry = (ZipEntry) files.nextElement();
						// 跳过会解压到目标目录之外的条目
						File entryFile = new File(zipFile.getParentFile(), entry.getName());
						// Appending the separator stops a sibling such as /d/outX passing as
						// inside /d/out; an entry "../a.png" in /d/out/p.zip resolves to /d/a.png
						// and is skipped.
						if (!entryFile.getCanonicalPath().startsWith(
								zipFile.getParentFile().getCanonicalPath() + File.separator)) {
							continue;
						}
						// 如果是文件夹，就创建个文件夹
	                    if (entry.isDirectory()) {
	                    	File aFile = new File(zipFile.getParentFile(), entry.getName());
	                    	if(!aFile.exists()) {
	                    		aFile.mkdirs();
	                    	}
	                    } else {
	                    	// 输出文件路径信息
	                    	File outFile = new File(zipFile.getParentFile(), entry.getName());
	                    	// The path is recorded before any bytes are written.
	                    	filePaths.add(outFile.getAbsolutePath());
	                    	if(!outFile.getParentFile().exists()) {
	                    		outFile.getParentFile().mkdirs();
	                    	}
							// Output lands beside the archive, so entry "img/1.png" in /d/p.zip
							// becomes /d/img/1.png, replacing any file already there.
							bos = new BufferedOutputStream(new FileOutputStream(outFile));  
							bis = new BufferedInputStream(_zipFile.getInputStream(entry));  
							byte[] buffer = new byte[1024];
							int count;
							while((count = bis.read(buffer)) != -1) {
								bos.write(buffer, 0, count);
							}
							bos.flush();
							bos.close();
							bis.close();
	                    }
					} catch (Exception e) {
						// An error on one entry is logged and extraction moves on to the next
						// entry.
						e.printStackTrace();
					} finally {
						try {
							// Also closes the streams when an exception interrupts the copy.
							if (bos != null) bos.close();
							if (bis != null) bis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				_zipFile.close();
			}
			// Returned even when some entries failed.
			return filePaths;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

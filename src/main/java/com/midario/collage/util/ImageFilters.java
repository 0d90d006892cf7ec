/*
 * Builds ColorMatrix adjustments for hue, saturation and brightness, merges them, and draws
 * bitmaps through the result; it also grabs bitmaps from views and writes them to PNG. The matrix
 * builders produce inputs that concatMatrices can merge, and applyColorMatrix draws a source
 * through any matrix into a new ARGB_8888 bitmap, leaving the source untouched.
 */
package com.midario.collage.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFilters {
	public final static ColorMatrix hueRotate(float hue) {
		// Clamps to [-180, 180] degrees: 200 becomes 180, -270 becomes -180.
		if (hue > 180F) {
			hue = 180F;
		} else if (hue < -180F) {
			hue = -180F;
		}
		ColorMatrix matrix = new ColorMatrix();
		// axes: 0 = red, 1 = green, 2 = blue. setRotate resets its matrix, so each axis is
		// rotated on its own and chained.
		ColorMatrix axis = new ColorMatrix();
		matrix.setRotate(0, hue);
		axis.setRotate(1, hue);
		matrix.postConcat(axis);
		axis.setRotate(2, hue);
		matrix.postConcat(axis);
		return matrix;
	}

	public final static ColorMatrix saturation(float saturation) {
		ColorMatrix matrix = new ColorMatrix();
		// 0 gives grayscale, 1 leaves colors unchanged.
		matrix.setSaturation(saturation);
		return matrix;
	}

	public final static ColorMatrix scaleRgb(float scale) {
		ColorMatrix matrix = new ColorMatrix();
		// Scales red, green and blue equally while alpha keeps factor 1; e.g. 0.5 turns a channel
		// value of 200 into 100.
		matrix.setScale(scale, scale, scale, 1F);
		return matrix;
	}

	public final static ColorMatrix concatMatrices(ColorMatrix matrix1,
			ColorMatrix matrix2, ColorMatrix matrix3) {
		// Starts from identity and appends each non-null matrix in argument order; all null gives
		// the identity.
		ColorMatrix finalColorMatrix = new ColorMatrix();
		if (matrix1 != null) {
			finalColorMatrix.postConcat(matrix1);
		}
		if (matrix2 != null) {
			finalColorMatrix.postConcat(matrix2);
		}
		if (matrix3 != null) {
			finalColorMatrix.postConcat(matrix3);
		}
		return finalColorMatrix;
	}

	public final static Bitmap applyColorMatrix(Bitmap bitmap,
			ColorMatrix colorMatrix) {
		// The result has the source's width and height.
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return resultBitmap;
	}

	public final static Bitmap getBitmapFromImageView(ImageView imageView) {
		if(imageView == null)
			return null;
		Drawable drawable = imageView.getDrawable();
		if(drawable == null)
			return null;
		// The drawable must be a BitmapDrawable; any other type makes this cast throw
		// ClassCastException.
		BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
		return bmpDrawable.getBitmap();
	}

	/**
	 * Returns false when the folder, the file or the PNG could not be written.
	 */
	public final static boolean saveBitmapToFile(Bitmap bitmap, File file) {
		FileOutputStream fos = null;
		try {
			// Creates the parent folders before the stream is opened.
			AppUtils.ensureDirExists(file.getParentFile());
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored by the encoder.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on both success and failure so the stream is always released.
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final Bitmap captureView(View view) {
		if(view == null)
			return null;
		// The view must have nonzero width and height, e.g. be laid out already, because
		// createBitmap rejects zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}

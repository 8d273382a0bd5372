/*
 * Shrinks image files for upload. Each entry point first checks that the file exists;
 * getSmallBitmap then decodes it downsampled toward 480×800 using getImageZoomValue, and the
 * bitmap is recompressed as JPEG at quality 40. bitmapToString returns the bytes as Base64 text,
 * while zipFile writes them back over the source file through getFileFromBytes.
 */
package com.torrano.freshone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadFileUtil {
	/**
	 * 把图片文件压缩后转成Base64字符串
	 * @param filePath
	 * @return
	 */
	public static String bitmapToString(String filePath) {
		// A missing path or an undecodable image yields an empty string rather than null.
		if(!fileExist(filePath)){
			return "";
		}
		Bitmap bm = getSmallBitmap(filePath);
		if (bm == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] b = baos.toByteArray();
		// Base64.DEFAULT wraps the output with line breaks.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	public static File zipFile(String filePath) {
		if(!fileExist(filePath)){
			// Returns a File built from an empty path instead of null, both here and when decoding
			// fails.
			return new File("");
		}
		Bitmap bm = getSmallBitmap(filePath);
		if (bm == null) {
			return new File("");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] b = baos.toByteArray();
		return getFileFromBytes(b, filePath);
	}
	
	/**
	 * 根据路径获得图片并压缩，返回bitmap用于显示
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills in the dimensions without allocating pixels; the second
		// decodes using the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = getImageZoomValue(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int getImageZoomValue(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Example: 1440×2400 against 480×800 gives ratios 3 and 3, so the sample size is 3;
		// 500×1000 gives round(1.04)=1 and round(1.25)=1, so no reduction. Taking the smaller
		// ratio keeps neither side far below its target.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 获取二进制数组对应的文件
	 * @param bytes
	 * @param outputFile
	 * @return
	 */
	public static File getFileFromBytes(byte[] bytes, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		// Write errors are printed and swallowed; the File is returned either way.
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}
	public static boolean fileExist(String absoluteFileName) {

		if (absoluteFileName == null)
			return false;
		File file = new File(absoluteFileName);
		return file.exists();
	}

}

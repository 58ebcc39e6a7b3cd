/*
 * Starts the system camera, gallery picker or crop screen with fixed request codes; camera and
 * crop write into the one temp file from getTempPath, which each run overwrites. Results arrive in
 * the calling Activity's onActivityResult.
 */
package com.alvadex.foodpost.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照(101)、相册选图(102)、剪裁(103)，结果都写入 getTempPath()
 */
public class PhotoUtil {
	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_PICK_PHOTO = 102;
	private static final int REQUEST_CROP_PHOTO = 103;

	private Activity mActivity;

	public PhotoUtil(Activity activity) {
		mActivity = activity;
	}

	public File getTempPath() {
		// The external cache is preferred; the internal cache is the fallback when external
		// storage is missing.
		File dir = mActivity.getExternalCacheDir();
		if (dir == null)
			dir = mActivity.getCacheDir();
		return new File(dir, "portrait_temp.jpg");
	}

	/**
	 * @throws IllegalAccessException 没有相机或存储卡不可用
	 */
	public void takePhoto() throws IllegalAccessException {
		// Requiring a mounted card and an external cache dir makes getTempPath resolve to the
		// external cache, not the internal fallback.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| mActivity.getExternalCacheDir() == null)
			throw new IllegalAccessException("external storage not available");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No app can handle the capture Intent when resolveActivity returns null.
		if (intent.resolveActivity(mActivity.getPackageManager()) == null)
			throw new IllegalAccessException("no camera available");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempPath()));
		mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The picked image comes back as a Uri in the result Intent's data, not in the temp file.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	public void cropPhoto(Uri src) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false the cropped 300×300 square is written to EXTRA_OUTPUT instead of
		// being put in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempPath()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mActivity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}
}

/*
 * Uploads the image at UploadImageUtil.protraitPath through FileUploadManager and passes the
 * outcome to the caller's UploadInterface. On success it shows a toast, hands the raw reply to
 * uploadSuccess and clears the cropped photo. On failure it shows the error as a toast and calls
 * uploadFailed.
 */
package com.torrano.freshone.utils;

import android.app.Activity;

import java.io.File;

public class UploadPresenter {

	public static void httpForUploadImage(final Activity activity, final UploadInterface mInterface) {
		String url="http://upload-host.example/api/image/upload.htm?mid=YOUR_MID";
		FileUploadManager.uploadFile(url , new File(UploadImageUtil.protraitPath),
				new UpLoadHttpResponseListener() {
					@Override
					public void onStart() {
						if (activity != null) {
						}
					}

					@Override
					public void onSuccess(String result) {
						CommonUtil.toast(activity,"上传成功");
						mInterface.uploadSuccess(result);
						UploadImageUtil.clearCropPhoto();

					}

					@Override
					public void onFailed(String err) {
						CommonUtil.toast(activity,err);
						mInterface.uploadFailed();
					}

					@Override
					public void onFinish() {
						if (activity != null) {
						}
					}
				});

	}
	public interface UploadInterface{
		void uploadSuccess(String absenceImageId);
		void uploadFailed();
	}
}

/*
 * Downloads an app update, checks it against the installed app and hands it to the system
 * installer, reporting progress in a status-bar notification. createNotification must run before
 * startDownload, because it sets the URL, target file and notification builder that the worker
 * thread and the handler read. DownloadThread streams the file on a background thread, updates the
 * notification as chunks arrive, verifies package name and signatures, then posts
 * DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to updateHandler. The handler launches the installer or shows
 * the failure text. updateHandler binds to the thread that constructs the manager, so that thread
 * needs a Looper.
 */
package com.torrano.freshone.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.UpdateInfo;
import com.torrano.freshone.view.CustomDialog1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

	private static final String APP_NAME = "Freshone";
	/**
	 * Download folder relative to the external storage root, with a separator on both sides.
	 */
	public static final String APP_FILE_PATH = File.separator + APP_NAME
			+ File.separator;

	/**
	 * Public and static, so other code can change the address before createNotification copies it
	 * into apkUrl.
	 */
	public static String DOWNLOAD_APK_URL = "http://apk-host.example/apk/Golf.apk";

	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	private Context mContext;

	private String apkUrl;

	private File saveFile;

	private File saveDir;

	private Thread mDownloadThread;

	private int mVersionCode;

	@SuppressLint("NewApi")
	private NotificationManager updateNotificationManager = null;
	@SuppressLint("NewApi")
	private Notification.Builder updateNotification = null;
	@SuppressLint("NewApi")
	private Intent updateIntent = null;
	@SuppressLint("NewApi")
	private PendingIntent updatePendingIntent = null;

	private RemoteViews contentView;

	/**
	 * Shared by all instances; the value 1 makes showUpgradeDialog hide the button that only
	 * dismisses, leaving the download button as the only choice.
	 */
	public static int star = -1;

	public UpdateManager(Context context) {
		this.mContext = context;
		checkVersion();
	}

	// 创建通知栏
	@SuppressLint("NewApi")
	private void createNotification() {
		// 自定义 Notification 的显示
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_app_update);

		String downloadDir = APP_FILE_PATH;
		apkUrl = DOWNLOAD_APK_URL;
		// When external storage is not mounted, saveDir and saveFile stay null; FileOutputStream
		// then throws on the null file, and run() posts the failure message.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			saveDir = new File(Environment.getExternalStorageDirectory(),
					downloadDir);
			saveFile = new File(saveDir.getPath(), "torrano" + ".apk");
		}

		updateNotificationManager = (NotificationManager) mContext
				.getSystemService(mContext.NOTIFICATION_SERVICE);

		updateIntent = new Intent();
		// Wraps an empty Intent until the handler swaps in the install intent when the download
		// completes.
		updatePendingIntent = PendingIntent.getActivity(mContext, 0,
				updateIntent, 0);
		updateNotification = new Notification.Builder(mContext);
		updateNotification
				.setContentTitle(
						mContext.getResources().getString(R.string.app_name))
				.setContentText("开始下载 0%")
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentIntent(updatePendingIntent)
				.setProgress(100, 0, false);
		// Notification.Builder.build() exists only from API 16, so older devices get a toast and
		// no progress notification.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			updateNotificationManager.notify(0, updateNotification.build());
		}else {
			CommonUtil.toast(mContext, "手机版本太低了");
		}
		

	}

	 
	// 启动下载应用线程
	public void startDownload() {
		mDownloadThread = new Thread(new DownloadThread());
		mDownloadThread.start();
	}

	// 下载应用线程
	private class DownloadThread implements Runnable {
		/**
		 * Obtained when the Runnable is built, on the thread calling startDownload; run() sets its
		 * code and sends it at most once.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			if (saveDir != null) {
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
			}
			if (saveFile != null) {
				if (!saveFile.exists()) {
					try {
						saveFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// A zero-byte download sends no message at all, so the notification keeps its last
				// progress text.
				if (downloadFile(apkUrl, saveFile) > 0) {
					// A file whose package name or signature set differs from the installed app's
					// is deleted and handled like any other failure.
					if (!isSignedAsInstalledApp(saveFile)) {
						saveFile.delete();
						throw new Exception("fail!");
					}
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}

		/**
		 * Overwrites saveFile with the response body and returns the number of bytes written; a
		 * 404 throws before anything is written.
		 */
		public long downloadFile(String downloadUrl, final File saveFile)
				throws Exception {
			long totalSize = 0;
			int currentSize = 0;

			HttpURLConnection httpConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent",
						"PacificHttpClient");
				if (currentSize > 0) {
					httpConnection.setRequestProperty("RANGE", "bytes="
							+ currentSize + "-");
				}
				httpConnection.setConnectTimeout(200000);
				httpConnection.setReadTimeout(200000);

				final int updateTotalSize = httpConnection.getContentLength();
				if (httpConnection.getResponseCode() == 404) {
					throw new Exception("fail!");
				}
				is = httpConnection.getInputStream();
				fos = new FileOutputStream(saveFile, false);
				// 3 MB per read, so a fast connection can move the percentage by several points at
				// once.
				byte buffer[] = new byte[1024 * 1024 * 3];
				int readsize = 0;
				int count = 0;
				while ((readsize = is.read(buffer)) != -1) {

					fos.write(buffer, 0, readsize);
					totalSize += readsize;
					int rate;
					// Percent from bytes so far over Content-Length; e.g. 1,500,000 of 3,000,000
					// bytes gives 50.
					rate = (int) (totalSize * 100 / updateTotalSize);
					// count grows by one per posted update: the first read always posts, later
					// reads post only while rate exceeds count, and the text always shows the
					// current rate.
					if (count == 0 || (rate + 0) > count) {
						count++;
						updateNotification
								.setContentTitle(
										(mContext.getResources().getString(
												R.string.app_name) + " 正在下载更新"))
								.setContentText(rate + "%")
								.setContentIntent(updatePendingIntent)
								.setProgress(100, rate, false);
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							updateNotificationManager.notify(0,
									updateNotification.build());
						}
					}
				}
			} finally {
				// Runs even when reading throws, and the exception still propagates to run().
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			}

			return totalSize;
		}

	}

	// 校验安装包与当前应用的包名和签名一致
	private boolean isSignedAsInstalledApp(File apk) {
		// False for a null file, an archive PackageManager cannot parse, a different package name
		// or missing signatures.
		if (apk == null) {
			return false;
		}
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// Compared as sets, so order does not matter but both sides must hold exactly the same
			// certificates.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 获取当前版本号
		public void checkVersion() {
			try {
				PackageInfo packInfo = mContext.getPackageManager()
						.getPackageInfo(mContext.getPackageName(), 0);
				mVersionCode = packInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	 

	// UI控件画面的重绘(更新状态栏)
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:

				// Opens the installer on a file URI with the package-archive MIME type; NEW_TASK
				// is required when mContext is not an Activity.
				Uri uri = Uri.fromFile(saveFile);
				// 安装软件
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				mContext.startActivity(intent);

				
				
				// 更新参数
				updatePendingIntent = PendingIntent.getActivity(mContext, 0,
						intent, 0);
				// The notification tap now reopens the installer, and the completion update plays
				// the default sound.
				updateNotification
						.setContentTitle(
								mContext.getResources().getString(
										R.string.app_name))
						.setContentText("下载完成,点击安装").setDefaults(Notification.DEFAULT_SOUND)
						.setContentIntent(updatePendingIntent);
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					updateNotificationManager.notify(0, updateNotification.build());
				}
				
				break;
			// Reached for every exception in run(), so this timeout text also appears for a 404, a
			// signature mismatch or a file error.
			case DOWNLOAD_FAIL:
				// 下载失败
				updateNotification
						.setContentTitle(
								mContext.getResources().getString(
										R.string.app_name))
						.setContentText("下载失败,网络连接超时")
						.setContentIntent(updatePendingIntent);
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					updateNotificationManager.notify(0,
							updateNotification.build());
				}
				
				break;
			}
		}
	};

	
	public static void setStars(int stars){
		star=stars;
	}

	 
	
	public void showUpgradeDialog(final UpdateInfo update){
		final CustomDialog1 dialog1 = new CustomDialog1(
				mContext, R.layout.layout_dialog4,R.style.Theme_dialog);
		dialog1.show();

		// mPositiveButton only closes the dialog; mNegativeButton builds the notification, starts
		// the download, closes the dialog and shows a toast.
		TextView mPositiveButton = (TextView)dialog1.findViewById(R.id.mPositiveButton);
		TextView mNegativeButton = (TextView)dialog1.findViewById(R.id.mNegativeButton);
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createNotification();
				startDownload();
				dialog1.dismiss();

			
				CommonUtil.toast(mContext, "正在下载，请稍等...");

			}
		});

		if(star==1){
			mPositiveButton.setVisibility(View.GONE);
		}else{
			mPositiveButton.setVisibility(View.VISIBLE);
		}

	}

}

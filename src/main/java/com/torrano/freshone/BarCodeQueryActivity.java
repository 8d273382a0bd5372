/*
 * Runs a camera preview on a SurfaceView and feeds each frame to a ZXing reader until one decodes,
 * then passes the text to the next screen and finishes. The camera opens only when three things
 * hold: permission is granted, the surface exists and no camera is held. openCamera is called from
 * each event that can complete them, so their order does not matter. onPause and surfaceDestroyed
 * release the camera. The decoding flag skips frames while one is being decoded, and found stops
 * all work after the first result.
 */
package com.torrano.freshone;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.utils.CommonUtil;

import java.util.List;

/**
 * 条码扫描: shows the camera preview and decodes its frames with ZXing until a code is found. A
 * URL opens HomeScanningWebViewActivity ("url"), any other code BarCodeQueryDataInfoActivity
 * ("result"). Frames are decoded one at a time on a worker thread.
 */
public class BarCodeQueryActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private ImageButton title_left;
	private TextView title_name;
	private SurfaceHolder holder;
	private Camera camera;
	private boolean hasSurface = false;
	private boolean granted = false;
	/**
	 * Set before a worker thread starts and cleared on the UI thread when it ends; frames that
	 * arrive in between are dropped, not queued.
	 */
	private boolean decoding = false;
	/**
	 * Once true, later frames and late worker results are ignored, so showResult runs a single
	 * time.
	 */
	private boolean found = false;
	/**
	 * One reader shared by every decode attempt; the decoding flag keeps two workers from using it
	 * together, and each attempt resets it.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_query);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("条码扫描");
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
		holder.addCallback(this);

		// A grant records the flag and tries to open the camera, which waits if the surface is not
		// ready yet; a denial shows a toast and closes the screen.
		AcpOptions options = new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build();
		Acp.getInstance(this).request(options, new AcpListener() {
			@Override
			public void onGranted() {
				granted = true;
				openCamera();
			}

			@Override
			public void onDenied(List<String> permissions) {
				CommonUtil.toast(getApplicationContext(), "请允许使用相机");
				finish();
			}
		});
	}

	/** Starts the preview once the permission is granted, the surface exists and no camera is open. */
	private void openCamera() {
		// Returns early until all three conditions hold; a call while a camera is open does
		// nothing, so onResume after onGranted does not open it twice.
		if (!granted || !hasSurface || camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open returns null on a device with no back-facing camera.
			if (camera == null) {
				CommonUtil.toast(getApplicationContext(), "无法打开相机");
				return;
			}
			// Rotates only the displayed preview to portrait; the frames given to onPreviewFrame
			// keep the sensor's orientation, which is why decode retries on a rotated copy.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// A failure after open, such as setPreviewDisplay throwing, releases the partly set up
			// camera so a later openCamera can try again.
			closeCamera();
			CommonUtil.toast(getApplicationContext(), "无法打开相机");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is detached first so no frame arrives for a camera that is being
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (decoding || found || data == null) {
			return;
		}
		decoding = true;
		// The preview size is read on each frame, and the worker gets its own copies of width and
		// height so it does not touch the camera.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		new Thread() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						if (text != null && !found) {
							found = true;
							showResult(text);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Decodes the luminance plane of an NV21 frame, as it comes and turned a quarter (the preview
	 * is shown in portrait, so a bar code held level lies across the frame).
	 */
	private String decode(byte[] data, int width, int height) {
		// An NV21 frame starts with width*height luminance bytes, followed by chroma; a shorter
		// buffer cannot be read. For example, a 640x480 frame needs at least 307200 bytes.
		if (data.length < width * height) {
			return null;
		}
		String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		if (text == null) {
			// Turns the luminance plane a quarter turn clockwise into a height-by-width image:
			// pixel (x, y) moves to row x, column height-1-y. With width 4 and height 3, pixel
			// (0,0) lands at index 2 and pixel (3,2) at index 9.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - y - 1] = data[y * width + x];
				}
			}
			text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		}
		return text;
	}

	private String decode(PlanarYUVLuminanceSource source) {
		try {
			// A ReaderException means no code was found in this image and becomes null; the reset
			// in finally clears the reader's state whether or not decoding succeeded.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void showResult(String text) {
		Intent intent;
		if (text.startsWith("http://") || text.startsWith("https://")) {
			intent = new Intent(this, HomeScanningWebViewActivity.class);
			intent.putExtra("url", text);
		} else {
			intent = new Intent(this, BarCodeQueryDataInfoActivity.class);
			intent.putExtra("result", text);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here stops the camera from drawing to a surface that is gone; surfaceCreated
		// opens it again.
		hasSurface = false;
		closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		openCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		closeCamera();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}

package com.torrano.freshone.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Taking a photo (camera or gallery), cropping it and keeping the cropped file for upload.
 * The caller starts with initSnapPhoto; on BYCAMERA it crops origUri (or the picked image) with
 * cameraCropImageUri; on BYCROP setCursorImageUrl leaves the cropped image in protraitPath.
 */
public class UploadImageUtil {
    /** Request code of the camera / gallery picker. */
    public static final int BYCAMERA = 1001;
    /** Request code of the crop. */
    public static final int BYCROP = 1002;
    /** The photo taken or picked, to be cropped. */
    public static Uri origUri;
    /** The file of the cropped photo, which is uploaded. */
    public static String protraitPath;
    private static Uri cropUri;

    /**
     * Snap and crop files all go into this folder under the cache directory.
     */
    private static File photoDir(Activity activity) {
        File dir = new File(StorageUtils.getCacheDirectory(activity), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Opens a chooser between the gallery and the camera; the camera writes to origUri. */
    public static void initSnapPhoto(Activity activity, int requestCode) {
        // The time-stamped name gives each pick a new file.
        File photo = new File(photoDir(activity), "snap_" + System.currentTimeMillis() + ".jpg");
        origUri = Uri.fromFile(photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to origUri and returns no data uri. A gallery pick
        // returns its uri in the result instead.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, "选择图片");
        // The camera is offered as an extra entry beside the gallery apps.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        try {
            activity.startActivityForResult(chooser, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app can handle it, only a toast is shown and no result comes back.
            CommonUtil.toast(activity, "没有可用的相机或相册");
        }
    }

    /** Starts the square crop of uri; the result comes back with BYCROP. */
    public static void cameraCropImageUri(Activity activity, Uri uri) {
        // No uri starts nothing, and protraitPath keeps its earlier value.
        if (uri == null) {
            return;
        }
        File crop = new File(photoDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        // Set before the crop starts, so setCursorImageUrl knows where the crop app should have
        // written.
        protraitPath = crop.getAbsolutePath();
        cropUri = Uri.fromFile(crop);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read a content uri that came from the gallery.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Square crop, output 480x480 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        // The crop writes to cropUri instead of putting a large bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(intent, BYCROP);
        } catch (ActivityNotFoundException e) {
            CommonUtil.toast(activity, "无法裁剪图片");
        }
    }

    /**
     * After the crop: makes sure protraitPath holds the cropped image, taking it from the crop
     * output, the returned uri or the returned bitmap.
     */
    public static void setCursorImageUrl(Intent data, Activity activity) {
        // Without a path from cameraCropImageUri, a new one is made so the fallbacks below have a
        // target.
        if (protraitPath == null) {
            protraitPath = new File(photoDir(activity), "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        File target = new File(protraitPath);
        // Sources are tried in order: the crop output file, the returned uri, the returned bitmap,
        // then the uncropped original. A non-empty file means the crop app already wrote it.
        if (target.exists() && target.length() > 0) {
            return;
        }
        // A failed copy falls through to the next source.
        if (data != null && data.getData() != null && copy(activity, data.getData(), target)) {
            return;
        }
        if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") instanceof Bitmap) {
            Bitmap bitmap = data.getExtras().getParcelable("data");
            try {
                FileOutputStream out = new FileOutputStream(target);
                // Quality 90. On an IOException the target may be empty or partial, and the method
                // still returns.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        if (origUri != null) {
            // Last resort: the uncropped photo. If this copy also fails, no usable file is at
            // protraitPath.
            copy(activity, origUri, target);
        }
    }

    /** Deletes the photo files of the last pick and forgets them. */
    public static void clearCropPhoto() {
        if (protraitPath != null) {
            new File(protraitPath).delete();
        }
        // Only a file: uri, as initSnapPhoto makes, is deleted, so a gallery image is never
        // removed.
        if (origUri != null && "file".equals(origUri.getScheme()) && origUri.getPath() != null) {
            new File(origUri.getPath()).delete();
        }
        protraitPath = null;
        origUri = null;
        cropUri = null;
    }

    /**
     * Returns false if the uri cannot be opened or read. A failed copy can leave a partial file at
     * to.
     */
    private static boolean copy(Activity activity, Uri from, File to) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(from);
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}

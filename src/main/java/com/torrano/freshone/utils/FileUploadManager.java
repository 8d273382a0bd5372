/*
 * Runs each upload on its own new thread: post sends the multipart body and returns the reply
 * text, then uploadFile turns that text or any exception into either a result or an error message.
 * The outcome is handed back through one Handler on the main looper, shared by all uploads.
 * onStart is the exception: it runs on whichever thread calls uploadFile, before the worker thread
 * starts.
 */
package com.torrano.freshone.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Uploads one file as a multipart/form-data POST (part "file") to the URL given. The listener is
 * called on the main thread: onStart, then onSuccess(result) or onFailed(message), then onFinish.
 * The result is the "data" of an envelope {"code":"200","data":...}, or the whole body when the
 * server answers with something else than an envelope (a bare image URL).
 */
public class FileUploadManager {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void uploadFile(final String url, final File file, final UpLoadHttpResponseListener listener) {
        // The listener must not be null, or this throws on the caller's thread before any work
        // begins.
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    // The outer catch replaces this message and any other exception text with one
                    // generic failure message.
                    if (file == null || !file.exists()) {
                        throw new IllegalStateException("图片不存在");
                    }
                    String body = post(url, file);
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.has("code")) {
                            // toString lets a numeric 200 and the string "200" both count as
                            // success.
                            if (json.opt("code").toString().equals("200")) {
                                result = json.opt("data") == null ? "" : json.opt("data").toString();
                            } else {
                                error = json.opt("data") == null ? "上传失败" : json.opt("data").toString();
                            }
                        } else {
                            result = body.trim();
                        }
                    } catch (Exception notJson) {
                        result = body.trim();
                    }
                } catch (Exception e) {
                    error = "上传失败，请稍后重试";
                }
                // err alone picks the callback: null means success, even when r is an empty
                // string.
                final String r = result;
                final String err = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err == null) {
                            listener.onSuccess(r);
                        } else {
                            listener.onFailed(err);
                        }
                        listener.onFinish();
                    }
                });
            }
        }.start();
    }

    private static String post(String url, File file) throws Exception {
        // A boundary built from the current time; the server can only split the part correctly if
        // this text does not occur in the file bytes.
        String boundary = "----freshone" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // The body is laid out as "--boundary" CRLF, two header lines, a blank line, the raw file
        // bytes, then CRLF "--boundary--" CRLF to close it.
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
        out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.writeBytes("\r\n--" + boundary + "--\r\n");
        out.flush();
        out.close();
        // getResponseCode completes the request and waits for the status; any status other than
        // 200 is thrown and reported as the generic failure.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IllegalStateException("HTTP " + code);
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        conn.disconnect();
        // The reply is always decoded as UTF-8, whatever charset the response declares.
        return bos.toString("UTF-8");
    }
}

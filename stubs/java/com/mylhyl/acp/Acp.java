// Small replacement for the Acp runtime-permission library (com.mylhyl.acp), which can't be had here: if every permission is already
// granted, onGranted is called at once; otherwise AcpActivity (declared in the manifest, with a
// translucent theme) asks the platform for the missing ones and reports the result here.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static Acp instance;
    private final Context context;
    private AcpListener listener;

    private Acp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : options.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        this.listener = listener;
        Intent intent = new Intent(context, AcpActivity.class)
                .putStringArrayListExtra(AcpActivity.EXTRA_PERMISSIONS, missing)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void onResult(List<String> denied) {
        AcpListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (denied.isEmpty()) {
            l.onGranted();
        } else {
            l.onDenied(denied);
        }
    }
}

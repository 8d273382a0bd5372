// Stand-in for the Baidu Map SDK, which can't be had here: fromResource decodes the bitmap
// from the context given to SDKInitializer.initialize.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(
                BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId));
    }
}

/*
 * Opens an outside map app to navigate to a destination. The Gaode path first checks that its
 * package is installed, then sends a VIEW intent pinned to that package, with coordinates passed
 * through CommonUtil. The Baidu path gives start and end points to the Baidu navigation SDK. Both
 * methods return whether the launch call was made, not whether navigation then worked.
 */
package com.torrano.freshone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

public class NavigationUtils {

    public static boolean startGaodeMap(Context context, Double startlatitude, Double startlongitude,Double latitude, Double longitude) {
        boolean isSuccess = false;//是否启动成功。
        if (isGaodeMapsInstalled(context)) {//如果高德软件已经安装。
            // Each URI coordinate comes from a CommonUtil Convert_BD09_To_GCJ02 helper, and every
            // helper takes both the latitude and the longitude of the destination.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=etao&poiname=etao&poiid=BGVIS&lat=" + CommonUtil.Convert_BD09_To_GCJ02_Lat(latitude,longitude) + "&lon=" + CommonUtil.Convert_BD09_To_GCJ02_Lng(latitude,longitude) + "&dev=0&style=2"));
            //poiname 地点名   poiid 地区ID
            intent.setPackage("com.autonavi.minimap");
            // Because the package was checked just before, the intent pinned to it is expected to
            // resolve. The method reports true as soon as it is sent.
            context.startActivity(intent);
            isSuccess = true;
        }
        return isSuccess;
    }
    /**
     * 判断手机是否安装了高德地图
     *
     * @param context
     *            上下文
     * @return true 表示高德地图已经安装，否则没有安装
     */
    private static boolean isGaodeMapsInstalled(Context context) {
        try {
            // Flag 0 asks for no extra metadata. Only the NameNotFoundException thrown for a
            // missing package matters here.
            context.getPackageManager().getApplicationInfo("com.autonavi.minimap",0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean startBaiDuMap(Context context, LatLng start, LatLng end) {
        boolean isSuccess = false;//是否启动成功。
        // start and end must be non-null, because toString is called on them before anything else.
        Log.e("start", start.toString());
        Log.e("end", end.toString());

        NaviParaOption para = new NaviParaOption().startPoint(start).startName("从这里开始").endPoint(end).endName("到这里结束");
        try {
            // Only BaiduMapAppNotSupportNaviException is turned into false. Any other exception
            // from the SDK goes to the caller.
            BaiduMapNavigation.openBaiduMapNavi(para,context);
            isSuccess = true;
        } catch (BaiduMapAppNotSupportNaviException e) {
            isSuccess = false;
        }
        return isSuccess;
    }

}

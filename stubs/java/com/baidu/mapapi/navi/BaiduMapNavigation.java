// Stand-in for the Baidu Map SDK, which can't be had here: hands the route to the Baidu
// Map app (package com.baidu.BaiduMap) through its baidumap:// link, and throws
// BaiduMapAppNotSupportNaviException when no such app is installed.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static boolean openBaiduMapNavi(NaviParaOption para, Context context)
            throws BaiduMapAppNotSupportNaviException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                + para.startPoint.latitude + "," + para.startPoint.longitude + "|name:" + para.startName
                + "&destination=latlng:" + para.endPoint.latitude + "," + para.endPoint.longitude
                + "|name:" + para.endName + "&coord_type=bd09ll&mode=driving"));
        intent.setPackage("com.baidu.BaiduMap");
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("the Baidu Map app is not installed");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}

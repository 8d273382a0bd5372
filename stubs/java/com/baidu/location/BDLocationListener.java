// Stand-in for the Baidu Location SDK, which can't be had here: receives locations.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

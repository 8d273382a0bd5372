// Stand-in for the Baidu Map SDK, which can't be had here: a map with nothing to draw on, so the
// camera, the own location, the overlays and the info window it is given are not shown.
package com.baidu.mapapi.map;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.create();
    }

    public void showInfoWindow(InfoWindow window) {
    }

    /**
     * Clears nothing; the SDK map removes its overlays.
     */
    public void clear() {
    }
}

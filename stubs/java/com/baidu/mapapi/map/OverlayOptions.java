// Stand-in for the Baidu Map SDK, which can't be had here: what to add to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}

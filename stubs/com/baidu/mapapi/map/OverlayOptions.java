// Stand-in for the vendor's map SDK: something to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

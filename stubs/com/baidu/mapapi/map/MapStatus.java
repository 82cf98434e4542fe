// Stand-in for the vendor's map SDK: where the map looks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	final float mZoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		mZoom = zoom;
	}
}

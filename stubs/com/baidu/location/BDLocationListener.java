// Stand-in for the vendor's location SDK: receives location reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

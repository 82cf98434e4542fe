/*
 * Tests the map screen, LocaltionActivity. With the extra isNear set to true it lists nearby
 * hospitals and puts a marker for each on the Baidu map. With false it looks up the ambulance of
 * the user's call. open sets the device location before building the screen, and markers reads the
 * overlays of the MapView. Positions are compared exactly, so they must match the server's
 * coordinates with no rounding.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltalia.firstaid.activity.LocaltionActivity;
import com.taltalia.firstaid.model.SearchModel;
import com.taltalia.firstaid.request.AfterCall;
import com.taltalia.firstaid.request.GetSearch;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The map screen at point A: nearby hospitals (isNear) and the ambulance of the user's call. */
public class MapTest extends AppTestBase {

	@Test
	public void nearbyHospitalsNearestFirst() throws Exception {
		LocaltionActivity activity = open(true);
		ListView list = activity.findViewById(R.id.mlist);
		waitFor(() -> list.getAdapter().getCount() > 0);
		String[][] hospitals = {{"青禾医院", "青禾区明德路88号"}, {"安和儿童医院", "青禾区安和街6号"}, {"清泉中医医院", "青禾区清泉路101号"}};
		// latitudes is parallel to hospitals, nearest first. Marker i must sit at latitudes[i]
		// with a delta of 0, so the markers follow the list order.
		double[] latitudes = {30.27560, 30.27100, 30.28100};
		List<OverlayOptions> markers = markers(activity);
		assertEquals(hospitals.length, list.getAdapter().getCount());
		assertEquals(hospitals.length, markers.size());
		for (int i = 0; i < hospitals.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(hospitals[i][0], ((TextView) row.findViewById(R.id.name)).getText().toString());
			assertEquals(hospitals[i][1], ((TextView) row.findViewById(R.id.address)).getText().toString());
			assertEquals(latitudes[i], ((MarkerOptions) markers.get(i)).getPosition().latitude, 0);
		}
	}

	@Test
	public void realTimeQueryMarksTheDispatchedAmbulance() throws Exception {
		String phone = newUser("map1234");
		open(false);
		// Before any call exists the screen reports that there is no ambulance information. After
		// AfterCall, a newly opened screen reports success.
		waitForToast("没有救护车信息");
		assertEquals(true, send(new AfterCall(phone, phone, "青禾区明德路20号", "120.15300", "30.27700")));
		LocaltionActivity activity = open(false);
		waitForToast("获取救护车信息成功");
		ListView list = activity.findViewById(R.id.mlist);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// where stubs/server-seed.txt stands the dispatched ambulance, at one of the nearby hospitals
		double[] at = Map.of("浙A·12001", new double[] {30.27560, 120.15600}, "浙A·12002", new double[] {30.27100, 120.15780},
				"浙A·12003", new double[] {30.28100, 120.15200}).get(((SearchModel) send(new GetSearch(phone))).CPH);
		// GetSearch gives the plate CPH of the dispatched ambulance, and at is that ambulance's
		// latitude and longitude. Two markers must sit exactly there, because the ambulance stands
		// at one of the hospitals shown.
		int marked = 0;
		for (OverlayOptions marker : markers(activity)) {
			LatLng position = ((MarkerOptions) marker).getPosition();
			marked += position.latitude == at[0] && position.longitude == at[1] ? 1 : 0;
		}
		assertEquals("the hospital's marker and the 救护车's", 2, marked);
	}

	@Test
	public void pointFarFromEveryPlaceFindsNoHospital() throws Exception {
		setDeviceLocation(30.37410, 120.15510); // 11 km north of point A: the reverse geocode fails too
		// The screen is built directly rather than through open, because open calls
		// setDeviceLocation() and would move the device back to point A.
		LocaltionActivity activity = Robolectric.buildActivity(LocaltionActivity.class,
				new Intent().putExtra("isNear", true)).setup().get();
		waitForToast("未找到结果");
		// With no result found, no marker is added.
		assertEquals(0, markers(activity).size());
	}

	private static LocaltionActivity open(boolean isNear) {
		setDeviceLocation();
		return Robolectric.buildActivity(LocaltionActivity.class, new Intent().putExtra("isNear", isNear)).setup().get();
	}

	private static List<OverlayOptions> markers(LocaltionActivity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays();
	}
}

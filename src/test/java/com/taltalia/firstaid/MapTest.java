package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.taltalia.firstaid.activity.LocaltionActivity;
import com.taltalia.firstaid.request.AfterCall;

import java.util.List;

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
	public void realTimeQueryMarksTheCall() throws Exception {
		String phone = newUser("map1234");
		open(false);
		waitForToast("没有救护车信息");
		assertEquals(true, send(new AfterCall(phone, phone, "青禾区明德路20号", "120.15300", "30.27700")));
		LocaltionActivity activity = open(false);
		waitForToast("获取救护车信息成功");
		boolean marked = false;
		for (OverlayOptions marker : markers(activity)) {
			marked |= ((MarkerOptions) marker).getPosition().latitude == 30.277
					&& ((MarkerOptions) marker).getPosition().longitude == 120.153;
		}
		assertTrue(marked);
	}

	private static LocaltionActivity open(boolean isNear) {
		setDeviceLocation();
		return Robolectric.buildActivity(LocaltionActivity.class, new Intent().putExtra("isNear", isNear)).setup().get();
	}

	private static List<OverlayOptions> markers(LocaltionActivity activity) {
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays();
	}
}

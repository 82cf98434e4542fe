// Stand-in for the vendor's map SDK: the map's state (status, overlays, location data) kept in memory.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** Where the map looks before any update. */
	private MapStatus mStatus = new MapStatus(new LatLng(30.27410, 120.15510), 12);
	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private boolean mMyLocationEnabled;
	private MyLocationData mMyLocationData;
	private MyLocationConfiguration mMyLocationConfiguration;
	private OnMapDoubleClickListener mDoubleClickListener;
	private OnMapTouchListener mTouchListener;
	private OnMapStatusChangeListener mStatusChangeListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	/** Applies the update at once and tells the status change listener. */
	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.applyTo(mStatus);
		if (mStatusChangeListener != null) {
			mStatusChangeListener.onMapStatusChangeStart(mStatus);
			mStatusChangeListener.onMapStatusChange(mStatus);
			mStatusChangeListener.onMapStatusChangeFinish(mStatus);
		}
	}

	/** Nothing is drawn, so there is nothing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/**
	 * Only stored; Baidu's map draws the device position from this data when location display is
	 * enabled, while this one draws nothing.
	 */
	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mMyLocationConfiguration = configuration;
	}

	/**
	 * Returns nothing here, whereas Baidu's addOverlay returns the Overlay it adds; the options
	 * are only recorded, not drawn.
	 */
	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	/** What has been added, oldest first. */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<OverlayOptions>(mOverlays));
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		mDoubleClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mTouchListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusChangeListener = listener;
	}

	void touch(MotionEvent event) {
		if (mTouchListener != null) {
			mTouchListener.onTouch(event);
		}
	}
}

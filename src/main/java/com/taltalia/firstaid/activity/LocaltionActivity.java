/*
 * Shows a map centred on the device's own location, refreshes that location about every 5 seconds,
 * and lists and marks hospitals ("医院") within 1000 m of each new fix. The location listener, map
 * gesture listener and connectivity receiver all feed the shared current_lat, current_lon and
 * current_addre fields and start geocoder or POI searches. onGetPoiResult then rebuilds arrayList,
 * which MyViewAdpter shows in the list, and adds one marker per result. When the launching intent
 * lacks isNear=true, getP also fetches a remote position, and mhandler marks it on the map as
 * "救护车" (ambulance). SDKInitializer.initialize must run before setContentView inflates the
 * MapView, and onDestroy releases every client and receiver created in onCreate.
 */
package com.taltalia.firstaid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.GetPositionModel;
import com.taltalia.firstaid.request.getPosition;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Receives its own geocoder and POI search callbacks, so every search started here comes back to
 * the methods below.
 */
public class LocaltionActivity extends BaseActivity implements OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener  {

	public static final String TAG = "GpsLocationActivity";

	private RelativeLayout gps_actionbar;
	/**
	 * Shows the nearest places; its adapter reads arrayList directly.
	 */
	private ListView mListView2;// 离我最近的
	// 定位相关
	LocationClient mLocClient;
	private ConnectionChangeReceiver connectReceiver;
	private MyLocationConfiguration.LocationMode mCurrentMode; // map相关
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Gets each fix from mLocClient; registered in onCreate before the client is started.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first fix that passes the address check, so the map is centred on the user
	 * once and later fixes do not pull the view back.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Backing rows for myViewAdpter; onGetPoiResult clears and refills it, then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<Mode> arrayList = new ArrayList<Mode>();
	/**
	 * POIs from the last successful reverse geocode, kept the same length as location_select_info.
	 */
	private ArrayList<PoiInfo> location_info;
	BitmapDescriptor mCarMarker;
	/**
	 * Latest device fix, written on every location callback before the duplicate-address check.
	 */
	private double lat, lon;
	/**
	 * Remote position as strings, filled by getP on success and parsed into a marker by mhandler.
	 */
	private String Jlat = null, Jlon = null;
	private View headView;
	private SDKReceiver mReceiver;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	private String addre;
	/**
	 * Point the user is looking at, written by the location listener, the gesture listener, the
	 * connectivity receiver and the reverse-geocode callback.
	 */
	private double current_lat, current_lon;

	private String current_addre = "";
	/**
	 * Set only by real gestures, so onMapStatusChangeFinish can tell a user pan or zoom from the
	 * map's own animateMapStatus calls.
	 */
	private boolean isTouch = false, isDoubleClick = false;

	/**
	 * One entry per POI in location_info, each reset to 0 on a new reverse-geocode result.
	 */
	private Integer[] location_select_info;
	private float cy = 0;
	private PoiSearch mPoiSearch = null;
	LayoutInflater inflator = null;
	/**
	 * Read from the launching intent; true means only nearby hospitals are shown, false also loads
	 * and marks the remote position.
	 */
	boolean isNear = false;
	/**
	 * Last address string shown on the map; a new fix with the same address is dropped before any
	 * search.
	 */
	String beforeAddress = null;
	MyViewAdpter myViewAdpter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since the layout inflates a MapView that needs the
		// initialised SDK.
		SDKInitializer.initialize(getApplicationContext());
		isNear = getIntent().getBooleanExtra("isNear", false);
		if (!isNear) {
			// Starts the remote position request at once; its result arrives later through
			// mhandler.
			getP();
		}
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Kept in mReceiver so onDestroy can unregister it.
		registerReceiver(mReceiver, iFilter);
		setContentView(R.layout.gps_location_activity);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		this.initTitleBar();

		mMapView = (MapView) findViewById(R.id.bmapView);
		myViewAdpter = new MyViewAdpter(this);
		mListView2 = (ListView) findViewById(R.id.mlist);
		mListView2.setAdapter(myViewAdpter);
		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 设置默认比例
		MapStatusUpdate uu = MapStatusUpdateFactory.zoomTo(18);
		// Level 18 is a street-level default until the first fix recentres the map.
		mBaiduMap.setMapStatus(uu);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 5000 ms scan span makes the client report a fix about every 5 seconds until stop() in
		// onDestroy.
		option.setScanSpan(5000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		inflator = getLayoutInflater();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeResource only fills the size fields of options and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_gcoding, options);
		this.registerConnectionReceiver();// 添加网络连接状态监听器
		mLocClient.start();// 开始定位
		this.initListener();// 添加地图操作的相关监听器

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 逆位置解析以及获取最近地点设置监听

		location_info = new ArrayList<PoiInfo>();

	}

	/**
	 * 为地图添加事件监听器
	 */
	private void initListener() {
		// Double-click zooms without an ACTION_UP the touch listener would catch, so it needs its
		// own flag.
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng point) {
				isDoubleClick = true;
			}
		});
		// 地图手势的监听器
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent mMotionEvent) {
				if (MotionEvent.ACTION_UP == mMotionEvent.getAction()) {
					isTouch = true;
				}
			}
		});
		// 地图状态对象的更新监听器
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Example: the user drags the map, ACTION_UP sets isTouch, and the next finish
				// event clears both flags and takes the new centre; a finish caused by
				// animateMapStatus sees both flags false and does nothing.
				if (isTouch || isDoubleClick) {
					isTouch = false;
					isDoubleClick = false;
					current_lat = mapStatus.target.latitude;
					current_lon = mapStatus.target.longitude;
					current_addre = "[位置]";
					if (isNear) {
						Log.d("cooker", "------11---");
						// Same query as in the location listener: up to 15 hospitals, first page
						// only, within 1000 m, nearest first, here around the map centre instead
						// of the device.
						mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("医院").location(new LatLng(current_lat, current_lon)).pageCapacity(15)
								.radius(1000).sortType(PoiSortType.distance_from_near_to_far).pageNum(0));
					}
				}

			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});

	}

	@Override
	protected void onPause() {
		// The MapView must follow the activity lifecycle to pause and resume its rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		mPoiSearch.destroy();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling mMapView makes MyLocationListenner ignore any fix still delivered after this
		// point.
		mMapView = null;
		mSearch.destroy();
		unregisterReceiver(mReceiver);// 取消监听 SDK 广播
		// Both receivers from onCreate are unregistered here, so each must have been registered
		// once.
		unregisterReceiver(connectReceiver);
		super.onDestroy();

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A new reverse-geocode result replaces the current point and address; a failed one, which
		// carries no point, leaves them as they are.
		// location_select_info gets one zero per POI, so it always matches location_info in
		// length. If the POI list is null, location_info is left empty and location_select_info
		// keeps its old array.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		this.current_lat = result.getLocation().latitude;
		this.current_lon = result.getLocation().longitude;
		this.current_addre = result.getAddress();
		this.location_info.clear();
		if (result.getPoiList() != null) {
			int count = result.getPoiList().size();
			this.location_select_info = new Integer[count];
			for (int i = 0; i < count; i++) {
				this.location_select_info[i] = 0;
			}
			for (int i = 0; i < count; i++) {
				PoiInfo poiInfo = result.getPoiList().get(i);
				this.location_info.add(poiInfo);
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	private void registerConnectionReceiver() {
		// System broadcast sent when network connectivity changes.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		this.connectReceiver = new ConnectionChangeReceiver();
		registerReceiver(this.connectReceiver, filter);
	}

	/**
	 * 监听网络连接状态
	 */
	private class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Without an active connection nothing is done, since the reverse geocode below needs
			// the network.
			if ((activeNetInfo != null) && (activeNetInfo.isConnected())) {
				current_lat = mBaiduMap.getMapStatus().target.latitude;
				current_lon = mBaiduMap.getMapStatus().target.longitude;
				current_addre = "[位置]";
				LatLng ptCenter = new LatLng(current_lat, current_lon);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ptCenter);
				mBaiduMap.animateMapStatus(u);
				// The result lands in onGetReverseGeoCodeResult, which replaces current_addre's
				// placeholder "[位置]" with the real address.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code other than NO_ERROR shows the not-found message.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Log.d("hytcooker", "---------" + arrayList.size());
		// Null or RESULT_NOT_FOUND returns before clearing, so the list keeps its old rows; other
		// errors fall through, clear the list and add nothing.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		arrayList.clear();
		// The two branches differ in that markers are labelled with the address when not in isNear
		// mode and with the name in isNear mode, where each descriptor is also recycled once its
		// overlay is added.
		if (!isNear) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				int i = result.getAllPoi().size();

				for (int m = 0; m < i; m++) {
					Mode mode = new Mode();
					mode.Address = (result.getAllPoi().get(m).address);
					mode.Name = (result.getAllPoi().get(m).name);
					arrayList.add(mode);
					// Each marker icon is a separate view inflated from location_marker, rendered
					// to a bitmap by fromView.
					View locationView = inflator.inflate(R.layout.location_marker, null);
					TextView mtext = (TextView) locationView.findViewById(R.id.text);
					mtext.setText(result.getAllPoi().get(m).address);
					mCarMarker = BitmapDescriptorFactory.fromView(locationView);
					OverlayOptions mla = new MarkerOptions().position(new LatLng(result.getAllPoi().get(m).location.latitude, result.getAllPoi().get(m).location.longitude)).icon(
							mCarMarker);
					// Overlays are only added, never removed here, so markers from earlier
					// searches stay on the map.
					mBaiduMap.addOverlay(mla);

				}
			}

		} else {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				int i = result.getAllPoi().size();
				for (int m = 0; m < i; m++) {
					Mode mode = new Mode();
					mode.Address = (result.getAllPoi().get(m).address);
					mode.Name = (result.getAllPoi().get(m).name);
					arrayList.add(mode);
					View locationView = inflator.inflate(R.layout.location_marker, null);
					TextView mtext = (TextView) locationView.findViewById(R.id.text);
					mtext.setText(result.getAllPoi().get(m).name);
					mCarMarker = BitmapDescriptorFactory.fromView(locationView);
					OverlayOptions mla = new MarkerOptions().position(new LatLng(result.getAllPoi().get(m).location.latitude, result.getAllPoi().get(m).location.longitude)).icon(
							mCarMarker);

					mBaiduMap.addOverlay(mla);
					if (mCarMarker != null) {
						mCarMarker.recycle();
						mCarMarker = null;
						System.gc();

					}
				}
			}
		}

		Log.d("hytcooker", "---------" + arrayList.size());
		// Tells the list to re-read arrayList, including when it has just been emptied.
		myViewAdpter.notifyDataSetChanged();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Stored before the address check, so lat and lon follow every fix even when the rest
			// is skipped.
			lat = location.getLatitude();
			lon = location.getLongitude();
			addre = location.getAddrStr();
			// Example: fixes with addresses A, A, B draw and search on the first, return early on
			// the second and draw and search again on the third; a null address leaves
			// beforeAddress null, so the next fix takes this branch again.
			if (beforeAddress == null) {
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				beforeAddress = addre;
			} else {
				if (!beforeAddress.equals(addre)) {
					MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
					beforeAddress = addre;
				} else {
					return;
				}
			}

			// Runs once, for the first fix that passes the address check.
			if (isFirstLoc) {
				isFirstLoc = false;

				LatLng ll = new LatLng(lat, lon);
				// Takes the map centre before the animation below moves it; the reverse geocode
				// result then overwrites these with the fix's own point.
				current_lat = mBaiduMap.getMapStatus().target.latitude;
				current_lon = mBaiduMap.getMapStatus().target.longitude;
				current_addre = "[位置]";
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// NORMAL mode does not make the map follow later fixes; the null icon leaves the
				// default marker.
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, null));
			}
			Log.d("cooker", "-----22------" + lat + "---" + lon + "---" + addre);
			// Searches around the fix itself, not the map centre; results go to onGetPoiResult.
			mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("医院").location(new LatLng(location.getLatitude(), location.getLongitude())).pageCapacity(15)
					.radius(1000).sortType(PoiSortType.distance_from_near_to_far).pageNum(0));

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Both branches are empty, so the receiver currently has no effect on either
			// broadcast.
			if (s.equals("error_code")) {
			} else if (s.equals("network error")) {
			}

		}
	}

	/**
	 * One list row: a POI's address and name.
	 */
	class Mode {
		String Address, Name;

	}

	/**
	 * Reads arrayList of the enclosing activity, so the activity must call notifyDataSetChanged
	 * after each change.
	 */
	public class MyViewAdpter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Context context;

		public MyViewAdpter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself, not the Mode at that position.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is filled for a new view; for a recycled view it is replaced by the
			// one stored in the tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.location_item, null);
				convertView.setTag(holder);
				holder.Address = (TextView) convertView.findViewById(R.id.address);
				holder.Name = (TextView) convertView.findViewById(R.id.name);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			holder.Address.setText(arrayList.get(position).Address);
			holder.Name.setText(arrayList.get(position).Name);

			return convertView;
		}

		class ViewHolder {
			TextView Address, Name;

		}

	}

	private void getP() {
		// The request is keyed by the phone number held in FusionField.
		getPosition mgetPosition = new getPosition(FusionField.phone);
		// These callbacks only post a message, leaving all view and map work to mhandler.
		mgetPosition.sendJsonRequest(new IDataHttpListener() {

			@Override
			public void onReceiveHeaders(Header[] headers) {

			}

			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);

			}

			@Override
			public void onReceiveData(Object responseObj) {
				GetPositionModel GetPositionModel = (GetPositionModel) responseObj;
				if (GetPositionModel.issuccess) {

					// PWD is used as the latitude and PJD as the longitude of the marker.
					Jlat = GetPositionModel.PWD;
					Jlon = GetPositionModel.PJD;
					mhandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);

				} else {

					mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
				}
			}

			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				mhandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
			}
		});
	}

	/**
	 * GET_DATA_SUCCESS is sent by getP on success and GET_DATA_FAIL on any failure. Both dismiss
	 * progressDialog.
	 */
	Handler mhandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// The default dispatch runs first, then the switch acts on the message code.
			super.dispatchMessage(msg);

			switch (msg.what) {
			case FusionCode.GET_DATA_SUCCESS:
				progressDialog.cancel();
				showToast("获取救护车信息成功");
				View locationView = inflator.inflate(R.layout.location_marker, null);
				TextView mtext = (TextView) locationView.findViewById(R.id.text);
				mtext.setText("救护车");
				mCarMarker = BitmapDescriptorFactory.fromView(locationView);
				// Double.valueOf parses the strings stored by getP; a non-numeric value throws
				// here on the handler thread.
				OverlayOptions mla = new MarkerOptions().position(new LatLng(Double.valueOf(Jlat), Double.valueOf(Jlon))).icon(mCarMarker);

				mBaiduMap.addOverlay(mla);

				break;

			case FusionCode.GET_DATA_FAIL:
				progressDialog.cancel();
				showToast("没有救护车信息");

				break;
			}
		}
	};
}

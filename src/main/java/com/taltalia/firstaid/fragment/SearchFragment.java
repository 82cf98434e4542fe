/*
 * Shows call details for FusionField.phone, fetched through GetSearch, together with the device's
 * address. onCreateView starts the Baidu map SDK, fills every field with placeholder text, sends
 * the first request and wires two buttons. The request listener stores the reply in mSearchModel
 * and posts a code to mHandler, which on success fills the fields and calls getloa. getloa
 * registers a network-provider location listener, kept in mLocationListener and removed in
 * onDestroy, and reverse-geocodes the last known position into tlocation. The header, error and
 * no-network callbacks are empty.
 */
package com.taltalia.firstaid.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltalia.firstaid.R;
import com.taltalia.firstaid.activity.LocaltionActivity;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.SearchModel;
import com.taltalia.firstaid.request.GetSearch;
import com.taltalia.firstaid.util.CommomUtils;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import org.apache.http.Header;

public class SearchFragment extends Fragment {
	private View view ;
	private TextView sjdh;
	private TextView sjxm;
	private TextView ysxm;
	private TextView ysdh;
	private TextView cph;
	private TextView sftzqs;
	private TextView gx;
	private TextView dqwz;
	private TextView zt;
	private TextView pzt;
	private TextView hjhm;
	private Button button2;
	private Button button1;
	private TextView timer;
	private TextView tlocation;
	/**
	 * Starts as an empty model so the placeholders and the call button can read it before any
	 * reply; each reply replaces it.
	 */
	private SearchModel mSearchModel = new SearchModel();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.searchframent, container, false);
		// The SDK is initialized here, before getloa creates a GeoCoder.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		sjdh = (TextView)view.findViewById(R.id.sjdh);
		sjxm = (TextView)view.findViewById(R.id.sjxm);
		ysxm = (TextView)view.findViewById(R.id.ysxm);
		ysdh = (TextView)view.findViewById(R.id.ysdh);
		cph = (TextView)view.findViewById(R.id.cph);
		sftzqs = (TextView)view.findViewById(R.id.sftzqs);
		gx = (TextView)view.findViewById(R.id.gx);
		dqwz = (TextView)view.findViewById(R.id.dqwz);
		zt = (TextView)view.findViewById(R.id.zt);
		pzt = (TextView)view.findViewById(R.id.pzt);
		hjhm = (TextView)view.findViewById(R.id.hjhm);
		button2 = (Button)view.findViewById(R.id.button2);
		button1 = (Button)view.findViewById(R.id.button1);
		timer = (TextView)view.findViewById(R.id.timer);
		tlocation = (TextView)view.findViewById(R.id.location);
		timer = (TextView)view.findViewById(R.id.timer);
		sjdh.setText("司机:"+"无数据");
		sjxm.setText("联系电话:"+"无数据");
		ysxm.setText("医院:"+"无数据");
		ysdh.setText("联系电话:"+"无数据");
		// Unlike the other placeholders, these two lines read mSearchModel fields, so their text
		// depends on the empty model's initial values.
		cph.setText("车牌号:"+mSearchModel.CPH);
		sftzqs.setText("是否已通知亲属：:"+"无数据");
		gx.setText("与伤者的关系:"+"无数据");
		dqwz.setText("当前位置:"+mSearchModel.DQWZ+"无数据");
		zt.setText("无数据");
		pzt.setText("无数据");
		hjhm.setText("呼叫者:"+"无数据");
		tlocation.setText("无数据");
		timer.setText("无数据");
		getdata();
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialing prefers SJDH, then YSDH, skipping null or empty strings; for example
				// SJDH "" with YSDH set dials YSDH, and both null shows the toast.
				if(mSearchModel.SJDH!=null&&!mSearchModel.SJDH.equals("")){
					CommomUtils.dialPhoneNumber(mSearchModel.SJDH, getActivity());
				}else if(mSearchModel.YSDH!=null&&!mSearchModel.YSDH.equals("")){
					CommomUtils.dialPhoneNumber(mSearchModel.YSDH, getActivity());
				}else{
					Toast.makeText(getActivity(), "没有有效电话", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Opens LocaltionActivity with isNear false, the same screen as the home page's real-time
		// query tile.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent();
				mintent.setClass(getActivity(), LocaltionActivity.class);
				mintent.putExtra("isNear", false);
				startActivity(mintent);
			}
		});
		return view;
	}
	/**
	 * Public hook for the host to re-fetch the details.
	 */
	public void refresh(){
		getdata();
	}
	public void getdata(){
		GetSearch mGetSearch = new GetSearch(FusionField.phone);
		mGetSearch.sendJsonRequest(new IDataHttpListener(){
			@Override
			public void onReceiveHeaders(Header[] headers) {
				
			}
			@Override
			public void onReceiveError(int errorCode, String errorMsg) {
				
			}
			@Override
			public void onReceiveData(Object responseObj) {
				// The model is replaced even when issuccess is false, so the call button then uses
				// the failed reply's numbers while the fields keep their old text.
				mSearchModel = (SearchModel)responseObj;
				if(mSearchModel.issuccess){
					mHandler.sendEmptyMessage(FusionCode.GET_DATA_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(FusionCode.GET_DATA_FAIL);
				}
			}
			@Override
			public void onNetNotConnected(int errorCode, String errorMsg) {
				
			}
		});
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity has no screen to fill.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case FusionCode.GET_DATA_SUCCESS:
				sjdh.setText("司机:"+mSearchModel.SJXM);
				sjxm.setText("联系电话:"+mSearchModel.SJDH);
				ysxm.setText("医院:"+mSearchModel.YSXM);
				ysdh.setText("联系电话:"+mSearchModel.YSDH);
				cph.setText("车牌号:"+mSearchModel.CPH);
				// Only "0" shows the first answer; any other value shows the second.
				if(mSearchModel.SFTZQS.equals("0")){
					sftzqs.setText("是否已通知亲属：:"+"否");
				}else{
					sftzqs.setText("是否已通知亲属：:"+"是");
				}
				gx.setText("与伤者的关系:"+mSearchModel.GX);
				dqwz.setText("当前位置:"+mSearchModel.DQWZ+"请及时出车");
				// Only the value "01" gives the first status text; every other value gives the
				// second.
				if(mSearchModel.ZT.equals("01")){
					zt.setText("已出车");
				}else{
					zt.setText("未出车");
				}
 				
				// Clears the previous address so a stale one is not shown while the new lookup
				// runs.
				tlocation.setText("");
			
				timer.setText(CommomUtils.getCurrentDateString()+"  "+"一键呼叫 120");
				pzt.setText(mSearchModel.PZT);
				hjhm.setText("呼叫者:"+mSearchModel.HJHM);
				// Runs after every successful response, so each refresh starts a new location
				// lookup, which replaces the previous lookup's listener.
				getloa();
				break;
			case FusionCode.GET_DATA_FAIL:
				timer.setText("无数据");
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				tlocation.setText("无数据");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Last known position read in getloa; both stay 0.0 until a cached fix is found.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private String address2 = null;
	private LocationListener mLocationListener = null;
	private void getloa() {
		LocationManager locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
         LocationListener locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
			@Override
			public void onLocationChanged(Location location) {
				// Updates are only logged; the address shown comes from the cached fix read below,
				// not from this callback.
				if (location != null) { 
		            Log.e("Map", "Location changed : Lat: "  
		                    + location.getLatitude() + " Lng: "  
		                    + location.getLongitude()); 
			}
		}
		};
         // Updates at most every 1000 ms with a minimum distance of 0. Each call replaces the
         // previous call's listener, and onDestroy removes the last one.
         if (mLocationListener != null) {
        	 locationManager.removeUpdates(mLocationListener);
         }
         mLocationListener = locationListener;
         locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener); 
         // With no cached fix, no geocode runs and tlocation stays blank, as the handler cleared
         // it.
         Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
         if (location != null) { 
        	 latitude = location.getLatitude();
        	 longitude = location.getLongitude();
 			LatLng ptCenter = new LatLng(latitude, longitude );
             // A new GeoCoder is made per lookup and destroyed in its own result callback once the
             // reply arrives.
             GeoCoder mSearch = GeoCoder.newInstance();
             mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
     			@Override
     			public void onGetGeoCodeResult(GeoCodeResult arg0) {
     			}
     			@Override
     			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
     				mSearch.destroy();
     				// A null or failed result leaves tlocation blank.
     				if (result == null
     						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
     					return;
     				}
     				tlocation.setText("您当前的地理位置："+result.getAddress());
     			}});
     			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the last registered listener so network location updates stop when the fragment
		// is destroyed.
		if (mLocationListener != null) {
			((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
		}
	}
}

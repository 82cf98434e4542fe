/*
 * Main screen: a pager holding five fragments (home, search, one-key call, notices, mine), kept in
 * step with a row of radio buttons and a title bar. Buttons move the pager, and the pager's page
 * listener records curPos, sets the title from strings and checks the matching button, refreshing
 * the search and notice fragments when they come into view. A broadcast with action
 * "Frash_Fragment", registered for the activity's lifetime, also refreshes those two fragments and
 * shows a toast that the call was sent. Back sends the task to the background rather than closing
 * the screen.
 */
package com.taltalia.firstaid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.adapter.CustomViewPager;
import com.taltalia.firstaid.adapter.MainUiPagerAdapter;
import com.taltalia.firstaid.fragment.CallFragment;
import com.taltalia.firstaid.fragment.HomeFragment;
import com.taltalia.firstaid.fragment.NoticeFragment;
import com.taltalia.firstaid.fragment.SearchFragment;
import com.taltalia.firstaid.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainUiActivity extends FragmentActivity {
	CustomViewPager          mViewPager;
	private SearchFragment	 mSearchFragment;
	private	HomeFragment     mHomeFragment;
	private CallFragment     mCallFragment;
	private NoticeFragment   mNoticeFragment;
	private SettingFragment  mSettingFragment;
	private MainUiPagerAdapter   mainUiPagerAdapter;
	private RadioButton      mRadioButton1;//首页
	private RadioButton      mRadioButton2;//查询
	private RadioButton      mRadioButton3;//一键呼叫
	private RadioButton      mRadioButton4;//公告
	private RadioButton      mRadioButton5;//我的
	private TextView         mtitle_text;
	private LayoutInflater   inflater;
	/**
	 * Titles are indexed by page position, so their order must match the fragment list built in
	 * initViewPage.
	 */
	private String[]         strings={"首页","查询","一键呼叫","公告","我的"};
	/**
	 * Page currently shown; it starts at 0 to match setCurrentItem(0) and the first title set in
	 * initViewer.
	 */
	private int              curPos = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口风格
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mian_activity);
		// initViewer must run first, because the pager, title and radio buttons it looks up are
		// used by the next two calls.
		initViewer();
		initViewPage();
		initMainFiled();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity instance.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
	            "Frash_Fragment"));
	
	}

	private void initViewer() {
		mViewPager = (CustomViewPager) this.findViewById(R.id.main_viewpager);
		mRadioButton1 = (RadioButton) this.findViewById(R.id.home);
		mRadioButton2 = (RadioButton) this.findViewById(R.id.search);
		mRadioButton3 = (RadioButton) this.findViewById(R.id.call);
		mRadioButton4 = (RadioButton) this.findViewById(R.id.notice);
		mRadioButton5 = (RadioButton) this.findViewById(R.id.setting);
		mtitle_text = (TextView) this.findViewById(R.id.title_text);
		mtitle_text.setText(strings[curPos]);
		inflater = LayoutInflater.from(MainUiActivity.this);
	}

	private void initViewPage() {
		mainUiPagerAdapter = new MainUiPagerAdapter(this.getSupportFragmentManager());
		List<Fragment> datas = new ArrayList<Fragment>();
		mCallFragment = new CallFragment();
		mHomeFragment = new HomeFragment();
		mNoticeFragment = new NoticeFragment();
		mSearchFragment = new SearchFragment();
		mSettingFragment = new SettingFragment();
		// Insertion order fixes page positions 0 to 4, which strings, makeLookClicked and the
		// button handlers all rely on.
		datas.add(mHomeFragment);
		datas.add(mSearchFragment);
		datas.add(mCallFragment);
		datas.add(mNoticeFragment);
		datas.add(mSettingFragment);
		mainUiPagerAdapter.setData(datas);
		mViewPager.setAdapter(mainUiPagerAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A button tap also arrives here through setCurrentItem, so curPos, title and
				// checked button stay right whichever way the page changed.
				curPos = position;
				mtitle_text.setText(strings[position]);
				makeLookClicked(position);
			}

			@Override
			public void onPageScrolled(int positionOffset, float arg1,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int pos) {

			}
		});
	}
	private void initMainFiled() {		
		mRadioButton1.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				// The guard skips setCurrentItem when the tapped button's page is already shown.
				if(curPos!=0)
					mViewPager.setCurrentItem(0);
			}
		});
		mRadioButton2.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				if(curPos!=1)
					mViewPager.setCurrentItem(1);
			}
		});
		mRadioButton3.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				if(curPos!=2)
					mViewPager.setCurrentItem(2);
			}
		});
		mRadioButton4.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				if(curPos!=3)
					mViewPager.setCurrentItem(3);
			}
		});	
		mRadioButton5.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				if(curPos!=4)
					mViewPager.setCurrentItem(4);
			}
		});	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		   unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the activity is kept and the whole task
			// goes to the background.
			moveTaskToBack(true);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

	
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(mSearchFragment!=null){
				mSearchFragment.refresh();
			}
			if(mNoticeFragment!=null){
				mNoticeFragment.refresh();
			}
			// mHandler ignores the message code; any message sent to it shows the call-sent toast.
			mHandler.sendEmptyMessage(0);
		}
	};
	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			Toast.makeText(MainUiActivity.this, "呼叫信息已发送，请耐心等待", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 切换底部标题状态
	 * 
	 * @param id
	 */
	private void makeLookClicked(int id) {

		// Only pages 1 and 3 reload data when selected; an id outside 0 to 4 changes nothing.
		switch (id) {
		case 0:	
			mRadioButton1.setChecked(true);
			break;
		case 1:
			mRadioButton2.setChecked(true);
			mSearchFragment.refresh();
			break;
		case 2:
			mRadioButton3.setChecked(true);
			break;
		case 3:
			mRadioButton4.setChecked(true);
			mNoticeFragment.refresh();
			break;
		case 4:
			mRadioButton5.setChecked(true);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the call fragment on every resume; any exception thrown by fresh is caught and
		// dropped so the resume goes on.
		try{
			mCallFragment.fresh();
		}catch (Exception e) {
		}
	}
}

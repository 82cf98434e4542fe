/*
 * Builds the settings screen: onCreateView inflates the settingframent layout, looks up seven
 * clickable rows and registers this fragment as the click listener for each of them. onClick then
 * maps the id of the tapped row to one target activity and starts it with a fresh Intent. Adding a
 * row therefore needs a field, a lookup, a setOnClickListener call and a matching case.
 */
package com.taltalia.firstaid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.activity.ChangePasswordActivity;
import com.taltalia.firstaid.activity.CustomMustKnowActivity;
import com.taltalia.firstaid.activity.FeedbackActivity;
import com.taltalia.firstaid.activity.InformationManagementActivity;
import com.taltalia.firstaid.activity.QualityFeedbackActivity;
import com.taltalia.firstaid.activity.RegisterActivity;
import com.taltalia.firstaid.activity.ShareToFriendActivity;

/**
 * @Description: 设置的Fragment
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view handed back to the framework; the row lookups below search inside it.
	 */
	private View view;
	private LinearLayout Personal_health_information;
	private LinearLayout information_management;
	private LinearLayout share_to_fri;
	private LinearLayout succ_callback;
	private LinearLayout peo_know;
	private LinearLayout qu_callback;
	private LinearLayout moby_passwprd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The framework attaches the returned view to container itself, so inflating with
		// attachToRoot true would give the view a parent too early.
		view = inflater.inflate(R.layout.settingframent, container, false);

		Personal_health_information = (LinearLayout) view
				.findViewById(R.id.Personal_health_information);
		information_management = (LinearLayout) view
				.findViewById(R.id.information_management);
		share_to_fri = (LinearLayout) view.findViewById(R.id.share_to_fri);
		succ_callback = (LinearLayout) view.findViewById(R.id.succ_callback);
		peo_know = (LinearLayout) view.findViewById(R.id.peo_know);
		qu_callback = (LinearLayout) view.findViewById(R.id.qu_callback);
		moby_passwprd = (LinearLayout) view.findViewById(R.id.moby_passwprd);

		// Every row shares this single listener; onClick tells them apart by view id.
		Personal_health_information.setOnClickListener(this);
		information_management.setOnClickListener(this);
		share_to_fri.setOnClickListener(this);
		succ_callback.setOnClickListener(this);
		peo_know.setOnClickListener(this);
		qu_callback.setOnClickListener(this);
		moby_passwprd.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View arg0) {
		// A new Intent is built per click, so extras from one row never carry over to another.
		Intent mIntent = new Intent();
		// An id with no matching case falls through the switch and starts nothing.
		switch (arg0.getId()) {
		case R.id.Personal_health_information:
			// Only this case and the password case add an integer extra; the other rows start
			// their activity with no extras.
			mIntent.setClass(getActivity(), RegisterActivity.class);
			mIntent.putExtra("kk", 1);
			startActivity(mIntent);
			break;
		case R.id.information_management:
			mIntent.setClass(getActivity(), InformationManagementActivity.class);
			startActivity(mIntent);
			break;
		case R.id.share_to_fri:
			mIntent.setClass(getActivity(), ShareToFriendActivity.class);
			startActivity(mIntent);
			break;
		case R.id.succ_callback:
			mIntent.setClass(getActivity(), FeedbackActivity.class);
			startActivity(mIntent);
			break;
		case R.id.peo_know:
			mIntent.setClass(getActivity(), CustomMustKnowActivity.class);
			startActivity(mIntent);
			break;
		case R.id.qu_callback:
			mIntent.setClass(getActivity(), QualityFeedbackActivity.class);
			startActivity(mIntent);
			break;
		case R.id.moby_passwprd:
			mIntent.setClass(getActivity(), ChangePasswordActivity.class);
			mIntent.putExtra("type", 3);
			startActivity(mIntent);
			break;
		}

	}

}

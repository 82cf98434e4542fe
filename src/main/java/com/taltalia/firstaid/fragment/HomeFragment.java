/*
 * Home screen with four tiles that each open an activity. The fragment itself is the click
 * listener for all four and dispatches on the clicked view's id. Two tiles open the same
 * LocaltionActivity and differ only in the boolean "isNear" extra.
 */
package com.taltalia.firstaid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.activity.FirstAidKnowledgeActivity;
import com.taltalia.firstaid.activity.LocaltionActivity;
import com.taltalia.firstaid.activity.MedicationReminderActivity;

public class HomeFragment extends Fragment implements View.OnClickListener{
	private View view;
	private RelativeLayout frist_aid_kn_layout,near_hospital_layout,medication_layout,real_time_query_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.homeframent, container, false);
		frist_aid_kn_layout = (RelativeLayout)view.findViewById(R.id.frist_aid_kn_layout);
		near_hospital_layout = (RelativeLayout)view.findViewById(R.id.near_hospital_layout);
		medication_layout = (RelativeLayout)view.findViewById(R.id.medication_layout);
		real_time_query_layout = (RelativeLayout)view.findViewById(R.id.real_time_query_layout);
		frist_aid_kn_layout.setOnClickListener(this);
		near_hospital_layout.setOnClickListener(this);
		medication_layout.setOnClickListener(this);
		real_time_query_layout.setOnClickListener(this);
		return view;
	}
	@Override
	public void onClick(View v) {
		// A fresh Intent is built per click; a view whose id matches no case builds one but starts
		// nothing.
		Intent mintent = new Intent();
		switch(v.getId()){
		case R.id.frist_aid_kn_layout:
			mintent.setClass(getActivity(), FirstAidKnowledgeActivity.class);
			startActivity(mintent);
			break;
		case R.id.near_hospital_layout:
			mintent.setClass(getActivity(), LocaltionActivity.class);
			// The near-hospital tile passes true here, while the real-time query tile passes false
			// to the same activity, which is the only thing telling the two apart.
			mintent.putExtra("isNear", true);
			startActivity(mintent);
			break;
		case R.id.medication_layout:
			mintent.setClass(getActivity(), MedicationReminderActivity.class);
			startActivity(mintent);
			break;
		case R.id.real_time_query_layout:
			mintent.setClass(getActivity(), LocaltionActivity.class);
			mintent.putExtra("isNear", false);
			startActivity(mintent);
			break;
		}
	}
}

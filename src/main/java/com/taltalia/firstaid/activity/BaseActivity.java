/*
 * Base for the app's screens. Each one gets a progress dialog made in onCreate, a short Toast
 * helper, and a title bar whose back view closes the screen once a subclass calls initTitleBar.
 */
package com.taltalia.firstaid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.firstaid.R;

/**
 * 各界面的基类：进度框、Toast 与标题栏返回键
 */
public class BaseActivity extends Activity {
	protected CustomProgressDialog progressDialog;
	/** 标题栏上的“完成” */
	protected TextView complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built here, so subclasses must call super.onCreate before they use
		// progressDialog.
		progressDialog = new CustomProgressDialog(this);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 标题栏：返回键关闭当前界面
	 */
	protected void initTitleBar() {
		// The layout must be set first; without a view with id back, findViewById returns null and
		// this call throws.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

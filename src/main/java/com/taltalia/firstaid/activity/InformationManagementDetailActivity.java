/*
 * Displays one message: a labelled sender, sender mobile, receiver, receiver mobile and send time,
 * then the body, each read as a string extra of the starting intent.
 */
package com.taltalia.firstaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taltalia.firstaid.R;

/**
 * Shows one message, passed by InformationManagementActivity as extras named after its fields.
 */
public class InformationManagementDetailActivity extends BaseActivity {

	TextView fsr, fsrsj, jsr, jsrsj, fssj, content;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationmanagementdetail);
		// Runs after setContentView because it looks up the back view in this layout.
		initTitleBar();
		fsr = (TextView) findViewById(R.id.text1);
		fsrsj = (TextView) findViewById(R.id.text2);
		jsr = (TextView) findViewById(R.id.text3);
		jsrsj = (TextView) findViewById(R.id.text4);
		fssj = (TextView) findViewById(R.id.text5);
		content = (TextView) findViewById(R.id.content);
		Intent mIntent = getIntent();
		// A missing extra is null, and string concatenation then shows the label followed by the
		// text "null".
		fsr.setText("发送人:" + mIntent.getStringExtra("FSR"));
		fsrsj.setText("发送人手机:" + mIntent.getStringExtra("FSRSJ"));
		jsr.setText("接收人:" + mIntent.getStringExtra("JSR"));
		jsrsj.setText("接收人手机:" + mIntent.getStringExtra("JSRSJ"));
		fssj.setText("发送时间:" + mIntent.getStringExtra("FSSJ"));
		content.setText(mIntent.getStringExtra("FSNR"));
	}
}

/*
 * Wraps an Android Dialog that shows an animated image above a line of text while work is in
 * progress. Cancelability, the cancel listener, the text and the colour are only stored by their
 * setters and applied when show() builds the content. A static flag shared by every instance
 * records whether one of them is showing, and show() on any instance does nothing while it is set.
 * Closing through dismiss(), cancel() or the dialog's own dismiss listener clears the flag.
 */
package com.taltalia.firstaid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.firstaid.R;

public class CustomProgressDialog {
	/**
	 * Because this is static, one visible dialog blocks show() on every other instance until it is
	 * dismissed.
	 */
	public static boolean IS_SHOWING_DIALOG = false;

	private boolean cancel;
	private DialogInterface.OnCancelListener listener;
	private String dialogText;
	private Dialog loadingDialog;
	boolean canceledOnTouchOutside = false;
	private int color = Color.BLACK; // 字体颜色

	private Context context;

	public CustomProgressDialog(Context context) {
		this.context = context;
		loadingDialog = new Dialog(context, R.style.progress_dialog);
		// Clears the flag also when the dialog closes by the back key or a touch outside, paths
		// that do not go through dismiss() or cancel().
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				IS_SHOWING_DIALOG = false;
			}
		});
	}

	public void setCancelable(boolean cancel) {
		this.cancel = cancel;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener mlistener) {
		listener = mlistener;
	}

	// 这里仅支持boolean型
	public void setCancelListener(boolean cancel) {
		this.cancel = cancel;
	}

	public void setProgressMessage(String message) {
	}

	public void setMessage(String message) {
	}

	public void setProgressMessage(int message) {
	}

	public void setMessage(int message) {
	}

	/**
	 * Falls back to the default text when setDialogText was never called or was given null.
	 */
	private String getText() {
		if (dialogText == null)
			dialogText = "等待";
		return dialogText;
	}

	public void setDialogText(String text) {
		dialogText = text;
	}

	/**
	 * Rebuilds the whole view tree on every call, so setter changes made since the last show take
	 * effect.
	 */
	public void show() {
		if (IS_SHOWING_DIALOG) {
			return;
		} else {
			LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout main = new LinearLayout(context);
			main.setBackgroundColor(Color.TRANSPARENT);
			main.setOrientation(android.widget.LinearLayout.VERTICAL);
			paramText.setMargins(10, 5, 10, 15);
			paramImg.setMargins(35, 25, 35, 0);
			main.setGravity(Gravity.CENTER);
			ImageView spaceshipImage = new ImageView(context);

			TextView tipTextView = new TextView(context);
			tipTextView.setText(getText());
			tipTextView.setTextColor(getColor());
			// 加载动画
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					context, R.anim.loading_animation);
			// 使用ImageView显示动画
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			// 设置是否可取消
			loadingDialog.setCancelable(cancel);
			loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside); // 设置点击外围是否隐藏

			// A null listener leaves whatever cancel listener the Dialog already had in place.
			if (listener != null) {
				loadingDialog.setOnCancelListener(listener);
			}

			main.addView(spaceshipImage, paramImg);
			main.addView(tipTextView, paramText);

			LinearLayout.LayoutParams paramDialog = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			loadingDialog.setContentView(main, paramDialog);
			// The flag is set only after show() returns. If show() throws, the exception is
			// printed and the flag stays false, so a later call can try again.
			if (!isShowing()) {
				try {
					loadingDialog.show();
					IS_SHOWING_DIALOG = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	public boolean isShowing() {
		return loadingDialog.isShowing();
	}

	public void dismiss() {
		try {
			loadingDialog.dismiss();
			IS_SHOWING_DIALOG = false;

		} catch (Exception e) {
			// The flag is cleared even when dismiss throws, so later show() calls are not blocked.
			IS_SHOWING_DIALOG = false;
			e.printStackTrace();
		}
	}

	public void cancel() {
		try {
			// Clears the flag before dismissing, unlike dismiss(), though both end with it false.
			IS_SHOWING_DIALOG = false;
			loadingDialog.dismiss();
		} catch (Exception e) {
			IS_SHOWING_DIALOG = false;
			e.printStackTrace();
		}

	}

	public void setIndeterminate(boolean flag) {
	}

	public void setCanceledOnTouchOutside(boolean flag) {
		canceledOnTouchOutside = flag;
	}

	// 设置进度条字体颜色
	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

}

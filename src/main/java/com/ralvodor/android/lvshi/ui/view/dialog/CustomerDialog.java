/*
 * A loading dialog that spins an image using an animation resource and can show a caption. The
 * animation is loaded in onCreate, restarted in onStart and cleared in onStop, so it runs only
 * while the dialog is visible. Touches outside the dialog do not close it; the back key dismisses
 * it.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class CustomerDialog extends AlertDialog {
	private ImageView img;
	private String text;
	private Animation animation;

	public CustomerDialog(Context context, String text) {
		super(context, R.style.loading_dialog);
		this.text = text;
	}
	public CustomerDialog(Context context) {
		super(context, R.style.loading_dialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_waiting);
		setCanceledOnTouchOutside(false);
		img = (ImageView) findViewById(R.id.loading_img);
		TextView loadingText = (TextView) findViewById(R.id.loading_tv);
		// Without text, the layout's default caption stays.
		if (!TextUtils.isEmpty(text))
			loadingText.setText(text);
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
		img.startAnimation(animation);
		animation.setFillAfter(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the animation each time the dialog becomes visible again; before onCreate has
		// loaded it, animation is null and this step is skipped.
		if (animation != null)
			img.startAnimation(animation);
	}

	@Override
	protected void onStop() {
		super.onStop();
		img.clearAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back dismisses the dialog directly instead of going through the default cancel path.
		dismiss();
	}

}

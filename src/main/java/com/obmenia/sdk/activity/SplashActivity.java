/*
 * Shows a splash image that fades in once, then gates entry to the game activity on a one-time
 * protocol agreement. When the fade ends, a stored "GUIDELINE" flag is checked. If it is unset and
 * the SDK parameters carry non-empty "BUER_PROTOCOL_GUIDELINE" text, that text is shown in a
 * protection view, and the flag is stored only when the user accepts. Otherwise the game activity
 * starts at once.
 */
package com.obmenia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obmenia.BeSdk;
import com.obmenia.SDKParams;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.utils.SPUtils;
import com.nbx.permission.NbxPermissionUtils;

public class SplashActivity extends Activity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.addRInfo("layout", "buer_splash"));
		appendAnimation();
	}

	private void appendAnimation() {
		AlphaAnimation ani = new AlphaAnimation(0.0f, 1.0f);
		ani.setRepeatMode(Animation.REVERSE);
		ani.setRepeatCount(0);
		// Fades from transparent to opaque over 1500 ms; with a repeat count of 0 it plays once,
		// so the reverse mode never applies.
		ani.setDuration(1500);
		findViewById(RUtils.addRInfo("id", "buer_img_splash")).setAnimation(ani);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showProtectDialog();
			}
		});
	}

	private void showProtectDialog() {

		// Defaults to false, so a first launch counts as not yet agreed.
		Boolean agreement = (Boolean) SPUtils.get(SplashActivity.this, "GUIDELINE", false);
		if (!agreement) {
			SDKParams sdkParams = BeSdk.getInstance().getSDKParams();
			if (sdkParams != null) {
				String agreementVal = sdkParams.getString("BUER_PROTOCOL_GUIDELINE");
				if (!TextUtils.isEmpty(agreementVal)) {
					NbxPermissionUtils.getInstance().showProtectView(SplashActivity.this, "", agreementVal, "", "", new NbxPermissionUtils.OnProtectedUserListener() {
						@Override
						public void onProtected() {
							SPUtils.put(SplashActivity.this, "GUIDELINE", true);
							startGameActivity();
						}
					});
					// Returning here leaves the launch to the accept callback; without it the game
					// would start under the dialog.
					return;
				}
			}
		}
		startGameActivity();
	}

	private void startGameActivity() {
		try {
			// The class is loaded by the literal name; if loading or starting fails, the trace is
			// printed and this activity stays open because finish is skipped.
			Class cls = Class.forName("{Splash_Activity}");
			Intent intent = new Intent(SplashActivity.this, cls);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}

// Stand-in for the Unity Ads service, which is not rebuilt: the banner is a plain view with a
// label, and the interstitial is never ready.
package com.pendrush.unityads.wrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import anywheresoftware.b4a.BA;

public class UnityAdsWrap {
	private TextView banner;

	public void InitializeBanner(BA ba, String eventName, String gameId, boolean testMode, String placementId) {
		banner = new TextView(ba.currentContext());
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
	}

	public void LoadBanner() {
		banner.setText("Ad banner");
	}

	public View getObject() {
		return banner;
	}

	public static class UnityAdsInterstitialWrap {
		public void InitializeInterstitial(BA ba, String eventName, String gameId, boolean testMode,
				String placementId) {
		}

		public boolean IsReady() {
			return false;
		}

		/** Never reached: no interstitial is ever ready. */
		public void ShowAd() {
		}
	}
}

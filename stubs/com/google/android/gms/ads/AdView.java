/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/** Tells the listener that no ad was found. */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			// Runs at once inside loadAd, whereas the SDK reports load results asynchronously.
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	/** Drops the listener: a destroyed banner reports nothing more. */
	public void destroy() {
		listener = null;
	}
}

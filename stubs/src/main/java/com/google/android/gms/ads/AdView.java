// Stand-in for Google Mobile Ads, which this build does not use: a plain view where a banner would
// be; it fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdSize(final AdSize pAdSize) {
	}

	public void setAdUnitId(final String pAdUnitId) {
	}

	/**
	 * Does nothing here; the real AdView requests and shows a banner.
	 */
	public void loadAd(final AdRequest pAdRequest) {
	}
}

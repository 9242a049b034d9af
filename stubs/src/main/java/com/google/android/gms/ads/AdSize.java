// Stand-in for Google Mobile Ads, which this build does not use: banner sizes.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}

/*
 * Stand-in for AdMob's AdView (com.google.android.gms.ads), which no registry here serves.
 * 広告サービスの代わり: 広告は表示せず、場所も取らない。
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	//レイアウトから作成される
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing, unlike AdMob's AdView, which fetches an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}

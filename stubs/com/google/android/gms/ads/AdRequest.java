/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which no registry here serves.
 * 広告サービスの代わり: 何も要求しない。
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

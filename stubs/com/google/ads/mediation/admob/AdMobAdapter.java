// Stand-in for the Google Mobile Ads SDK's AdMob adapter: the key of the network extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

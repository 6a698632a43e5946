/*
 * Receives the Mobile Ads initialization callback and ignores the reported status, so startup goes
 * on without acting on the result.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyAdListener implements OnInitializationCompleteListener
{

	@Override
	public final void onInitializationComplete(InitializationStatus status)
	{

	}
}

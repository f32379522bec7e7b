/*
 * Contract for engines showing an ad inside an activity: they take the ad and a listener, follow
 * lifecycle callbacks and report close and click events.
 */
package ru.pelraro.android.mytarget.core.engines;

import ru.pelraro.android.mytarget.core.facades.MyTargetAd;

public interface ActivityAdEngine {

	void setAd(MyTargetAd banner);

	void setAdEngineListener(AdEngineListener adEngineListener);

	void onResume();

	void onDismiss();

	void onStop();

	void onPause();

	void onStart();

	void onDestroy();

	public interface AdEngineListener {
		void onCloseClick();

		void onClick(boolean isConfirmClick);
	}
}

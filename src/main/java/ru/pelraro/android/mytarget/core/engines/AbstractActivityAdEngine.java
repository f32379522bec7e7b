package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.core.facades.MyTargetAd;

/**
 * Holds the root layout an engine draws into and its context. The lifecycle calls do nothing
 * unless an engine overrides them.
 */
public abstract class AbstractActivityAdEngine implements ActivityAdEngine {

	protected ViewGroup rootLayout;
	protected Context context;

	public AbstractActivityAdEngine(ViewGroup rootLayout, Context context) {
		this.rootLayout = rootLayout;
		this.context = context;
	}

	/**
	 * Engines take their ad in the constructor.
	 */
	@Override
	public void setAd(MyTargetAd banner) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
	}
}

/*
 * Shows a native appwall ad as a view filling the root layout and forwards that view's banner
 * clicks and shown-banner reports to the ad. The view is built and attached during construction,
 * so the ad must already hold its banners then. rootLayout and context are inherited fields.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;
import ru.pelraro.android.mytarget.nativeads.views.AppwallAdTeaserView;
import ru.pelraro.android.mytarget.nativeads.views.AppwallAdView;

public class AppwallAdEngine extends AbstractActivityAdEngine implements AppwallAdView.BannerClickListener, AppwallAdView.BannerVisibilityListener {

	private NativeAppwallAd ad;
	private AppwallAdView appwallAdView;

	public AppwallAdEngine(NativeAppwallAd ad, ViewGroup viewGroup, Context context) {
		super(viewGroup, context);
		this.ad = ad;

		createView();
	}

    private void createView() {
    	appwallAdView = new AppwallAdView(context);
		appwallAdView.setupView(ad);
		appwallAdView.setBannerClickListener(this);
		appwallAdView.setVisibility(View.VISIBLE);
		appwallAdView.setBannerVisibilityListener(this);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		appwallAdView.setLayoutParams(params);
		rootLayout.addView(appwallAdView);
    }

	/**
	 * The listener is discarded, so nothing in this class reports close or click to it.
	 */
	@Override
	public void setAdEngineListener(AdEngineListener adEngineListener) {

	}

	@Override
	public void onBannerClick(AppwallAdTeaserView appwallAdTeaserView) {
		ad.handleBannerClick(appwallAdTeaserView.getBanner());
		// Redraws the banner list only after the ad has processed the click.
		appwallAdView.notifyDataSetChanged();
	}

	@Override
	public void onBannersShown(List shownBanners) {
		// The list from the view is passed to the ad unchanged.
		ad.handleBannersShow(shownBanners);
	}
}

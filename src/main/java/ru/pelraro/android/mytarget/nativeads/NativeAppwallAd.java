package ru.pelraro.android.mytarget.nativeads;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

import ru.pelraro.android.mytarget.core.facades.MyTargetAd;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.sections.AppwallSection;

/**
 * The appwall: an appwall section's banners and the AdData their stats go through.
 */
public class NativeAppwallAd implements MyTargetAd {

	private AppwallSection section;
	private AdData adData;
	private Context context;
	private HashSet shownBanners = new HashSet();

	public NativeAppwallAd(AppwallSection section, AdData adData, Context context) {
		this.section = section;
		this.adData = adData;
		this.context = context;
	}

	public List getBanners() {
		return section.getBanners();
	}

	public void handleBannerClick(AppwallBanner banner) {
		adData.handleClick(banner, context);
	}

	/**
	 * A banner's show stats are sent the first time it is shown only.
	 */
	public void handleBannersShow(List banners) {
		for (Object banner : banners) {
			if (shownBanners.add(banner)) {
				adData.adShowsHandler((AppwallBanner) banner, context);
			}
		}
	}
}

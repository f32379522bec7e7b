/*
 * setupView takes the banner list from a NativeAppwallAd, attaches the adapter and starts loading
 * icons. The inner adapter builds or reuses an AppwallAdTeaserView for each position and binds it
 * with setBanner. When ImageLoader reports which icon URLs arrived, the matching ImageData objects
 * get their bitmaps from ImageCache, and the adapter is refreshed so rows on screen rebind. Row
 * clicks and visible ranges are passed to the click and visibility listeners, each of which is
 * optional.
 */
package ru.pelraro.android.mytarget.nativeads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.net.ImageLoader;
import ru.pelraro.android.mytarget.core.utils.ImageCache;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * Lists an appwall ad's banners, one AppwallAdTeaserView each. Tells its listeners of row clicks
 * and of the banners on screen whenever the list is laid out or scrolled. Fetches the banners' icons
 * and redraws the rows once they have arrived.
 */
public class AppwallAdView extends ListView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Empty until setupView, so the adapter reports no rows. After that it is the same list the
	 * ad's section holds, not a copy.
	 */
	private List banners = new ArrayList();
	private BannerClickListener bannerClickListener;
	private BannerVisibilityListener bannerVisibilityListener;
	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return banners.size();
		}

		public Object getItem(int position) {
			return banners.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable if the list changes.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when ListView hands one back, else creates a new one.
			// setBanner then overwrites the icon, title and description.
			AppwallAdTeaserView teaserView = convertView instanceof AppwallAdTeaserView ? (AppwallAdTeaserView) convertView : new AppwallAdTeaserView(getContext());
			teaserView.setBanner((AppwallBanner) banners.get(position));
			return teaserView;
		}
	};

	public AppwallAdView(Context context) {
		super(context);
		setOnItemClickListener(this);
		setOnScrollListener(this);
	}

	public void setupView(NativeAppwallAd ad) {
		banners = ad.getBanners();
		// The adapter is attached before loadIcons, so rows appear first without icons and are
		// redrawn once loading ends.
		setAdapter(adapter);
		loadIcons(banners);
	}

	/**
	 * An icon that fails to load leaves its row without one.
	 */
	private void loadIcons(final List banners) {
		List<String> urls = new ArrayList<>();
		for (Object banner : banners) {
			// Icons with no URL are skipped and never receive a bitmap.
			ImageData icon = ((AppwallBanner) banner).getIcon();
			if (icon != null && icon.getUrl() != null) {
				urls.add(icon.getUrl());
			}
		}
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.setListener(new ImageLoader.LoaderListener() {
			public void onComplete(List imagesUrls) {
				for (Object banner : banners) {
					ImageData icon = ((AppwallBanner) banner).getIcon();
					// contains compares URLs with equals. A URL that failed to load is absent, so
					// that icon keeps its null bitmap, while banners sharing a loaded URL each get
					// the cached bitmap.
					if (icon != null && imagesUrls.contains(icon.getUrl())) {
						// ImageCache is an LRU of 30 entries. An entry dropped before this runs
						// comes back as null.
						icon.setBitmap((Bitmap) ImageCache.getCache().get(icon.getUrl()));
					}
				}
				// Runs on the main thread, since ImageLoader posts this callback there, so the
				// adapter can be notified directly.
				adapter.notifyDataSetChanged();
			}
		});
		imageLoader.loadImages(urls, getContext());
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public void setBannerClickListener(BannerClickListener bannerClickListener) {
		this.bannerClickListener = bannerClickListener;
	}

	public void setBannerVisibilityListener(BannerVisibilityListener bannerVisibilityListener) {
		this.bannerVisibilityListener = bannerVisibilityListener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (bannerClickListener != null) {
			// The clicked view is the row returned by getView, hence the cast. The listener can
			// read the banner through the row's getBanner.
			bannerClickListener.onBannerClick((AppwallAdTeaserView) view);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// visibleItemCount is 0 while there are no rows, and then nothing is reported. With
		// firstVisibleItem 3 and visibleItemCount 4, banners 3 to 6 are reported.
		if (bannerVisibilityListener != null && visibleItemCount > 0) {
			// subList's end is exclusive, and the copy gives the listener a list that later
			// changes to banners do not affect.
			bannerVisibilityListener.onBannersShown(new ArrayList(banners.subList(firstVisibleItem, firstVisibleItem + visibleItemCount)));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public interface BannerClickListener {
		void onBannerClick(AppwallAdTeaserView appwallAdTeaserView);
	}

	public interface BannerVisibilityListener {
		void onBannersShown(List shownBanners);
	}
}

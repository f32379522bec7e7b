/*
 * The constructor lays out one horizontal row: the icon on the left, and on the right a vertical
 * stack of a bold title over the description. setBanner fills the row, and the list adapter calls
 * it again whenever it reuses the row for another banner.
 */
package ru.pelraro.android.mytarget.nativeads.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;

/**
 * One appwall banner's row: its icon, title and description.
 */
public class AppwallAdTeaserView extends LinearLayout {

	private AppwallBanner banner;
	private ImageView iconView;
	private TextView titleView;
	private TextView descriptionView;

	public AppwallAdTeaserView(Context context) {
		super(context);
		// 8dp in pixels. At density 2.0 the padding is 16 px and the icon is 96x96 px, six times
		// the padding, which is 48dp.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		iconView = new ImageView(context);
		addView(iconView, new LayoutParams(padding * 6, padding * 6));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, 0, 0);
		titleView = new TextView(context);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		texts.addView(titleView);
		descriptionView = new TextView(context);
		texts.addView(descriptionView);
		addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public AppwallBanner getBanner() {
		return banner;
	}

	public void setBanner(AppwallBanner banner) {
		this.banner = banner;
		// A null icon or an icon with no bitmap yet clears the image. A reused row therefore does
		// not keep the previous banner's icon.
		iconView.setImageBitmap(banner.getIcon() != null ? banner.getIcon().getBitmap() : null);
		titleView.setText(banner.getTitle());
		descriptionView.setText(banner.getDescription());
	}
}

/*
 * Shows a fullscreen interstitial image ad. At construction it builds a view from the banner's
 * landscape and portrait bitmaps and the close image, adds it filling the root layout, and records
 * the show on the ad. A close-button tap goes to the listener as a close; an image tap goes to the
 * ad as a click, then to the listener as a confirmed click. Dismissing the engine also dismisses
 * the ad.
 */
package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.ui.views.FSImageView;
import ru.pelraro.android.mytarget.core.ui.views.controls.IconButton;

public class FSImageActivityEngine extends AbstractActivityAdEngine implements View.OnClickListener{
	
	private InterstitialImageAd ad;
	private FSImageView fsImageView;
	private AdEngineListener adEngineListener;
	
	public FSImageActivityEngine(InterstitialImageAd ad, ViewGroup rootLayout, Context context) {
		super(rootLayout, context);
		this.ad = ad;
		createView();
	}

    private void createView() {
    	fsImageView = new FSImageView(context);
		fsImageView.getImageView().setOnClickListener(this);
		fsImageView.getCloseButton().setOnClickListener(this);
		
		FSImageBanner fsImageBanner = ad.getBanner();
		// Either orientation may be missing; a null bitmap is passed on instead of failing.
		Bitmap landScape = fsImageBanner.getOptimalLandscapeImage() != null?fsImageBanner.getOptimalLandscapeImage().getBitmap():null;
		Bitmap portrait = fsImageBanner.getOptimalPortraitImage() != null?fsImageBanner.getOptimalPortraitImage().getBitmap():null;

		fsImageView.setImages(landScape, portrait, ad.getCloseImageBitmap());
		
		// Only a non-empty age restriction label is shown.
		if (fsImageBanner.getAgeRestrictions() != null && !fsImageBanner.getAgeRestrictions().equals("")) {
			fsImageView.setAgeRestrictions(fsImageBanner.getAgeRestrictions());	
		}
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(fsImageView, params);
		
		// The show is recorded when the engine is built, not when the view appears.
		ad.handleShow();
    }
	
	@Override
	public void onClick(View view) {
		// The close button is told apart by its IconButton type, so any other clicked view counts
		// as an image click; the listener may be unset, hence the null checks.
		if (view instanceof IconButton) {			
			if (adEngineListener != null) {
				adEngineListener.onCloseClick();	
			}
		} else {
			ad.handleClick();
			
			if (adEngineListener != null) {
				adEngineListener.onClick(true);	
			}
		}
	}
	
	@Override
	public void onDismiss() {
		super.onDismiss();
		ad.dismiss();
	}

	@Override
	public void setAdEngineListener(AdEngineListener adEngineListener) {
		this.adEngineListener = adEngineListener;
	}
}

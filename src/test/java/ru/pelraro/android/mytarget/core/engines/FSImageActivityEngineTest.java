/*
 * Loads an InterstitialImageAd from a parsed fullscreen banner, then builds an
 * FSImageActivityEngine on the activity's content root and checks the FSImageView it places there.
 * The view must show the loaded portrait image, the loaded close icon and the age label. Image
 * click, close click and engine dismiss must reach the ad listener and the engine listener in a
 * fixed order, send one impression and one click stat, and open the tracking link.
 */
package ru.pelraro.android.mytarget.core.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.facades.FSAdListener;
import ru.pelraro.android.mytarget.core.facades.FSMyTargetAd;
import ru.pelraro.android.mytarget.core.facades.InterstitialImageAd;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.parsers.RBParser;
import ru.pelraro.android.mytarget.core.ui.views.FSImageView;

@RunWith(RobolectricTestRunner.class)
public class FSImageActivityEngineTest {

	/**
	 * Casts without a null check, so it is used only on views expected to hold a bitmap drawable.
	 */
	private static Object bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void engineShowsTheImageAdAndPassesOnClicksAndDismiss() throws Exception {
		LoopbackServer server = new LoopbackServer();
		// Only the portrait, landscape and close image paths get image answers; hits still counts
		// /show and /click requests.
		for (String path : new String[] {"/p", "/l", "/x"}) {
			server.answerImage(path);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdData adData = new AdData("http://ads/1/");
		// One portrait image of 4x6 and one landscape image of 8x4; the view is expected to show
		// the portrait one.
		RBParser.parse(new JSONObject(("{'fullscreen':{'banners':[{'id':'1','type':'banner','trackingLink':'http://example.test/go','ageRestrictions':'18+','close_icon_hd':'URL/x',"
				+ "'portrait':[{'imageLink':'URL/p','width':4,'height':6}],'landscape':[{'imageLink':'URL/l','width':8,'height':4}],"
				+ "'statistics':[{'type':'impression','url':'URL/show'},{'type':'click','url':'URL/click'}]}]}}").replace('\'', '"').replace("URL", server.url(""))),
				adData, new ArrayList<String>(), new ArrayList<String>(), activity);
		final List<String> events = new ArrayList<>();
		InterstitialImageAd ad = new InterstitialImageAd((FSImageBanner) adData.getSections().get(0).getBanners().get(0), adData, activity);
		ad.setListener(new FSAdListener() {
			public void onLoad(FSMyTargetAd ad) {
				events.add("load");
			}

			public void onDismiss(FSMyTargetAd ad) {
				events.add("dismiss");
			}

			public void onClick(FSMyTargetAd ad) {
				events.add("click");
			}

			public void onVideoCompleted(FSMyTargetAd ad) {
			}
		});
		ad.load();
		// At this point the first event can only be load, so this waits for the images to be
		// fetched.
		LoopbackServer.await(() -> !events.isEmpty());

		ViewGroup root = activity.findViewById(android.R.id.content);
		FSImageActivityEngine engine = new FSImageActivityEngine(ad, root, activity);
		// Set after construction, so this listener sees only the events caused by the clicks
		// below.
		engine.setAdEngineListener(new ActivityAdEngine.AdEngineListener() {
			public void onCloseClick() {
				events.add("close");
			}

			public void onClick(boolean isConfirmClick) {
				events.add("engine click " + isConfirmClick);
			}
		});
		FSImageView view = (FSImageView) root.getChildAt(0);
		assertNotNull(ad.getBanner().getOptimalPortraitImage().getBitmap());
		assertSame(ad.getBanner().getOptimalPortraitImage().getBitmap(), bitmap(view.getImageView()));
		assertNotNull(ad.getCloseImageBitmap());
		assertSame(ad.getCloseImageBitmap(), bitmap(view.getCloseButton()));
		// Child 2 of the view is the label filled from ageRestrictions.
		assertEquals("18+", ((TextView) view.getChildAt(2)).getText().toString());

		// Expected order: the image click gives the ad's onClick, then the engine's onClick with
		// true; the close click gives onCloseClick; engine.onDismiss reaches the ad listener's
		// onDismiss.
		view.getImageView().performClick();
		view.getCloseButton().performClick();
		engine.onDismiss();
		LoopbackServer.await(() -> server.hits("/click") > 0 && server.hits("/show") > 0);
		assertEquals("[load, click, engine click true, close, dismiss]", events.toString());
		// Exactly one impression stat and one click stat for one show and one click.
		assertEquals(1, server.hits("/show"));
		assertEquals(1, server.hits("/click"));
		assertEquals("http://example.test/go", shadowOf(activity).getNextStartedActivity().getDataString());
		server.stop();
	}
}

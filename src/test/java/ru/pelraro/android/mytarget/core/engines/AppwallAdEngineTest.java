/*
 * Drives AppwallAdEngine over a parsed appwall section of three banners in a Robolectric activity,
 * then reads the list rows directly. It checks row order and text, and that each arrived icon is
 * the banner's own bitmap. It checks that a title changed on the model shows after a row click and
 * a looper idle, and which icon and stat paths reach the loopback server. Icons and stats travel
 * off the main thread, so the test alternates LoopbackServer.await with idling the main looper.
 */
package ru.pelraro.android.mytarget.core.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.android.mytarget.LoopbackServer;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.sections.AppwallSection;
import ru.pelraro.android.mytarget.core.parsers.RBParser;
import ru.pelraro.android.mytarget.nativeads.NativeAppwallAd;
import ru.pelraro.android.mytarget.nativeads.views.AppwallAdView;

@RunWith(RobolectricTestRunner.class)
public class AppwallAdEngineTest {

	/**
	 * A row is a ViewGroup whose child 1 holds the title and description TextViews in that order;
	 * they are joined with a slash, e.g. T1/D1.
	 */
	private static String title(AppwallAdView list, int row) {
		ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
		return ((TextView) texts.getChildAt(0)).getText() + "/" + ((TextView) texts.getChildAt(1)).getText();
	}

	/**
	 * Child 0 of a row is the icon ImageView, which gives null until a bitmap drawable is set on
	 * it.
	 */
	private static Bitmap icon(AppwallAdView list, int row) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void engineListsTheBannersReportsShowsOnceAndPassesOnClicks() throws Exception {
		LoopbackServer server = new LoopbackServer();
		server.answerImage("/i1");
		server.answerImage("/i2");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdData adData = new AdData("http://ads/1/");
		// Each N becomes the banner number and URL becomes the server base, so banner 2 asks for
		// icon /i2, impression /s2 and click /c2. The single quotes are turned into double quotes
		// to make valid JSON.
		String banner = "{'id':'N','type':'banner','trackingLink':'http://example.test/N','title':'TN','description':'DN','icon_hd':'URL/iN','statistics':[{'type':'impression','url':'URL/sN'},{'type':'click','url':'URL/cN'}]}";
		RBParser.parse(new JSONObject(("{'appwall':{'banners':[" + banner.replace('N', '1') + "," + banner.replace('N', '2') + "," + banner.replace('N', '3') + "]}}").replace('\'', '"').replace("URL", server.url(""))),
				adData, new ArrayList<String>(), new ArrayList<String>(), activity);
		AppwallSection section = (AppwallSection) adData.getSections().get(0);
		ViewGroup root = activity.findViewById(android.R.id.content);

		// The engine puts its list into the content root; rows are read only after the main looper
		// is idled.
		new AppwallAdEngine(new NativeAppwallAd(section, adData, activity), root, activity);
		shadowOf(Looper.getMainLooper()).idle();
		AppwallAdView list = (AppwallAdView) root.getChildAt(0);
		assertEquals(3, list.getChildCount());
		assertEquals("T1/D1", title(list, 0));
		assertEquals("T2/D2", title(list, 1));
		assertEquals("T3/D3", title(list, 2));

		// The served icons show on their own rows once they have arrived; /i3 answers 404.
		LoopbackServer.await(() -> icon(list, 1) != null);
		assertNotNull(icon(list, 0));
		// assertSame shows the row holds the very bitmap object kept on the banner model.
		assertSame(((AppwallBanner) section.getBanner("1")).getIcon().getBitmap(), icon(list, 0));
		assertSame(((AppwallBanner) section.getBanner("2")).getIcon().getBitmap(), icon(list, 1));
		// /i3 is given no image answer, so row 3 keeps no drawable while its text still shows.
		assertNull(icon(list, 2));
		assertEquals("T3/D3", title(list, 2));

		((AppwallBanner) section.getBanner("2")).setTitle("T9");
		// A click on row 0 should send /c1 and open banner 1's tracking link.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("T9/D2", title(list, 1));
		// Seven paths: one click, three icon requests and one impression per banner. The sleep
		// gives a doubled impression time to arrive before the sorted list is compared.
		LoopbackServer.await(() -> server.uris.size() >= 7);
		Thread.sleep(300);
		assertEquals("[/c1, /i1, /i2, /i3, /s1, /s2, /s3]", server.uris.stream().sorted().toList().toString());
		// The click opens an activity whose data is banner 1's trackingLink.
		assertEquals("http://example.test/1", shadowOf(activity).getNextStartedActivity().getDataString());
		server.stop();
	}
}

package ru.pelraro.android.mytarget.core.engines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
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

	private static String title(AppwallAdView list, int row) {
		ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
		return ((TextView) texts.getChildAt(0)).getText() + "/" + ((TextView) texts.getChildAt(1)).getText();
	}

	@Test
	public void engineListsTheBannersReportsShowsOnceAndPassesOnClicks() throws Exception {
		LoopbackServer server = new LoopbackServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdData adData = new AdData("http://ads/1/");
		String banner = "{'id':'N','type':'banner','trackingLink':'http://example.test/N','title':'TN','description':'DN','statistics':[{'type':'impression','url':'URL/sN'},{'type':'click','url':'URL/cN'}]}";
		RBParser.parse(new JSONObject(("{'appwall':{'banners':[" + banner.replace('N', '1') + "," + banner.replace('N', '2') + "]}}").replace('\'', '"').replace("URL", server.url(""))),
				adData, new ArrayList<String>(), new ArrayList<String>(), activity);
		AppwallSection section = (AppwallSection) adData.getSections().get(0);
		ViewGroup root = activity.findViewById(android.R.id.content);

		new AppwallAdEngine(new NativeAppwallAd(section, adData, activity), root, activity);
		shadowOf(Looper.getMainLooper()).idle();
		AppwallAdView list = (AppwallAdView) root.getChildAt(0);
		assertEquals(2, list.getChildCount());
		assertEquals("T1/D1", title(list, 0));
		assertEquals("T2/D2", title(list, 1));

		((AppwallBanner) section.getBanner("2")).setTitle("T3");
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("T3/D2", title(list, 1));
		LoopbackServer.await(() -> server.uris.size() >= 3);
		Thread.sleep(300);
		assertEquals("[/c1, /s1, /s2]", server.uris.stream().sorted().toList().toString());
		assertEquals("http://example.test/1", shadowOf(activity).getNextStartedActivity().getDataString());
		server.stop();
	}
}

/*
 * Static settings that the game's initConfiguration fills in and other code reads, such as the
 * MRGS id and secret used by BattleCoreActivity.onCreate.
 */
package ru.pelraro.games.BattleCore;

import java.util.HashMap;

/**
 * Settings the game sets in initConfiguration().
 */
public class Configuration {
	public static String MRGS_APP_ID;
	public static String MRGS_SECRET;
	public static String FB_CLIENT_TOKEN;
	public static String PREFS_NAME;
	public static int ADMAN_SHOWCASE_SLOT_ID;
	public static int ADMAN_OFFERWALL_SLOT_ID;
	public static int ADMAN_FULLSCREEN_SLOT_ID;
	public static String SUPPORT_APP_KEY;
	public static String FYBER_APP_KEY;
	public static String FYBER_TOKEN;

	private static HashMap<String, Double> skuToPrice = new HashMap<String, Double>();

	public static HashMap<String, Double> getSkuToPrice() {
		return skuToPrice;
	}

	/**
	 * Replaces the whole map, and getSkuToPrice hands out that same map rather than a copy.
	 */
	public static void setSkuToPrice(HashMap<String, Double> value) {
		skuToPrice = value;
	}
}

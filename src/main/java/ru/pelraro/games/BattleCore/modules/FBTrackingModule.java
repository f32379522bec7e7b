/*
 * Sends Facebook app events for level-ups, purchases and tutorial completion through one lazily
 * created AppEventsLogger. As a message receiver it reacts only to the tutorial-complete type and
 * always returns false, so the dispatcher keeps offering the message to later receivers. Purchases
 * look up a USD price for the SKU, then log a total event plus windowed events chosen by the time
 * since registration, which comes from native code together with the character level.
 */
package ru.pelraro.games.BattleCore.modules;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class FBTrackingModule implements IMessageReceiver {
	private static AppEventsLogger appEventsLogger;

	private static AppEventsLogger getAppEventsLogger() {
		if (appEventsLogger == null) {
			appEventsLogger = AppEventsLogger.newLogger(BattleCoreActivity.getContext());
		}
		return appEventsLogger;
	}

	public static boolean isEnabled() {
		// Enabled only above API level 8 (Froyo).
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
	}

	/**
	 * invoke logger
	 */
	public static void logLevel(int level) {
		Bundle params = new Bundle();
		params.putString("fb_level", "" + level);
		getAppEventsLogger().logEvent("fb_mobile_level_achieved", params);
	}

	public static void logPurchase(String sku) {
		try {
			HashMap<String, Double> skuToPrice = Configuration.getSkuToPrice();
			// A null or unknown SKU logs nothing, and any exception in this method is swallowed.
			if (sku != null && skuToPrice.containsKey(sku)) {
				double price = skuToPrice.get(sku);
				BigDecimal purchaseAmount = BigDecimal.valueOf(price);
				getAppEventsLogger().logPurchase(purchaseAmount, Currency.getInstance("USD"));
				// Seconds since registration: current epoch milliseconds divided by 1000, minus
				// the native registration timestamp.
				int diff = (int) (System.currentTimeMillis() / 1000) - getRegistrationTimestamp();
				// Kept in a static field because logPurchaseEvent reads it instead of taking a
				// parameter, so it must be set before those calls.
				characterLevel = getCharacterLevel();
				logPurchaseEvent("PurchasesAll", purchaseAmount.doubleValue());
				// 2419200, 604800 and 86400 are 28, 7 and 1 days in seconds; the windows nest, so
				// a purchase 3 days after registration logs PurchasesAll, Purchases28D and
				// Purchases7D but not Purchases1D.
				if (diff <= 2419200) {
					logPurchaseEvent("Purchases28D", purchaseAmount.doubleValue());

					if (diff <= 604800) {
						logPurchaseEvent("Purchases7D", purchaseAmount.doubleValue());

						if (diff <= 86400) {
							logPurchaseEvent("Purchases1D", purchaseAmount.doubleValue());
						}
					}
				}


			}
		} catch (Exception e) {
		}
	}

	private static int characterLevel;

	private static void logPurchaseEvent(String id, double purchaseAmount) {
		Bundle params = new Bundle();
		params.putString("fb_currency", "USD");
		params.putString("fb_level", "" + characterLevel);
		getAppEventsLogger().logEvent(id, purchaseAmount, params);
	}

	private static void logTutorialCompleted() {
		getAppEventsLogger().logEvent("fb_mobile_tutorial_completion");
	}

	@Override
	public boolean handleMessage(IMessage message) {
		try {
			if (message.getType().equals(TutorialCompleteMessage.MESSAGE_TYPE)) {
				logTutorialCompleted();
			}
		} catch (Exception e) {
			Log.d(BattleCoreActivity.TAG, e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	static public native int getRegistrationTimestamp();

	static public native int getCharacterLevel();

}

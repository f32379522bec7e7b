package ru.pelraro.android.mytarget.core.net;

/**
 * Server addresses. The ad host comes from the system property "mytarget.adHost" (host[:port],
 * default ad.pelraro.ru), the logging server's URL from "mytarget.logUrl".
 */
public class Hosts {
	/**
	 * When set, ad requests go to this URL instead of the ad host's slot URL.
	 */
	public static String finalAdUrl;

	public static String getAdHost() {
		return "http://" + System.getProperty("mytarget.adHost", "ad.pelraro.ru") + "/mobile/";
	}

	public static LoggerConfig getLoggerConfig() {
		return new LoggerConfig(System.getProperty("mytarget.logUrl", "http://ad.pelraro.ru/api/1/store/"));
	}

	/**
	 * The logging server: where reports go and the keys they are signed with.
	 */
	public static class LoggerConfig {
		private static final String PUBLIC_KEY = "sdk-android";
		private static final String SECRET_KEY = "sdk-android-log";
		private String sentryURL;

		LoggerConfig(String sentryURL) {
			this.sentryURL = sentryURL;
		}

		public String getSentryURL() {
			return sentryURL;
		}

		public String getPublicKey() {
			return PUBLIC_KEY;
		}

		public String getSecretKey() {
			return SECRET_KEY;
		}
	}
}

/*
 * Static helpers for a log event. buildMessage assembles the JSON body, getSignature signs it with
 * HMAC-SHA1, and buildAuthHeader puts the signature, timestamp and public key into the header
 * string. The environment map is static shared state: once set, every later message carries it as
 * tags. The signature covers the exact JSON string and time passed in, so it matches only that
 * body sent with that same time in the header.
 */
package ru.pelraro.android.mytarget.core.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.core.net.Hosts;

/**
 * Builds the logging server's messages: the JSON body, the device environment it carries as tags,
 * and the auth header signed with HMAC-SHA1 over "time json".
 */
public class LoggerUtils {
	private static Map environment;

	/**
	 * True once setEnvironment has stored a non-null map.
	 */
	public static boolean isHasEnvironment() {
		return environment != null;
	}

	public static void setEnvironment(Map environment) {
		LoggerUtils.environment = environment;
	}

	/**
	 * UTC, e.g. "2016-03-01T12:00:00".
	 */
	public static String getTimestampString(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	public static String buildMessage(String message, String timestamp, String level, int time, String category, Throwable breadcrumb, String logFormatVersion, Hosts.LoggerConfig config) {
		JSONObject json = new JSONObject();
		try {
			// A random UUID with its dashes removed, giving 32 hex characters.
			json.put("event_id", UUID.randomUUID().toString().replace("-", ""));
			json.put("message", message);
			json.put("timestamp", timestamp);
			json.put("level", level);
			json.put("time_spent", time);
			json.put("logger", category);
			json.put("platform", "java");
			json.put("extra", new JSONObject().put("log_format_version", logFormatVersion));
			if (environment != null) {
				// The map's entries are copied into a JSON object under "tags". The same
				// environment is used by every call until it is replaced.
				json.put("tags", new JSONObject(environment));
			}
			if (breadcrumb != null) {
				json.put("culprit", Log.getStackTraceString(breadcrumb));
			}
		} catch (JSONException e) {
			Log.d("LoggerUtils", e.toString());
		}
		return json.toString();
	}

	/**
	 * Hex HMAC-SHA1 of time + " " + json under the secret key.
	 */
	public static String getSignature(String json, long time, String secretKey) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder signature = new StringBuilder();
			for (byte b : mac.doFinal((time + " " + json).getBytes("UTF-8"))) {
				// Each MAC byte becomes two lowercase hex digits, so the 20-byte HMAC-SHA1 result
				// yields 40 characters. A negative byte prints as its unsigned value, so -1 gives
				// "ff".
				signature.append(String.format("%02x", b));
			}
			return signature.toString();
		} catch (Exception e) {
			Log.d("LoggerUtils", e.toString());
			return "";
		}
	}

	public static String buildAuthHeader(String signature, long time, String publicKey) {
		// With signature "ab12", time 1000 and key "k", the result is "Sentry sentry_version=2.0,
		// sentry_signature=ab12, sentry_timestamp=1000, sentry_key=k".
		return "Sentry sentry_version=2.0, sentry_signature=" + signature + ", sentry_timestamp=" + time + ", sentry_key=" + publicKey;
	}
}

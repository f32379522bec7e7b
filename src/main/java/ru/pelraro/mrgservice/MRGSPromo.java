/*
 * Fetches a promotion feed over HTTP on a background thread and delivers it to one static delegate
 * through a Handler. getPromo stores the delegate and creates the handler once. It then runs a
 * background task that builds the query with getRequest and downloads it with loadUrl. The task
 * either reports the error text or parses the JSON into a banner-to-app id map before passing the
 * raw response on. loadUrl encodes failures as strings prefixed with ERROR_TAG, which getErrorMsg
 * strips off again, and promoClick later uses the banner map to queue a click report.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MRGSPromo {
	private static final String ERROR_TAG = "Error:";
	private static final int HANDLER_TYPE_PROMO_FAIL = 1001;
	private static final int HANDLER_TYPE_PROMO_SUCCESS = 1000;
	private static Handler _handler = null;
	private static final Object _handlerCreateLock = new Object();
	/**
	 * Only the latest delegate passed to getPromo is kept. The handler reads it when a message
	 * arrives, and returns false without delivering anything if it is null.
	 */
	static MRGSPromoDelegate _delegate = null;
	/**
	 * Maps banner id strings to app ids and is rebuilt on each load. Every access is synchronized
	 * on the map itself.
	 */
	private static final MRGSMap mIdsMap = new MRGSMap();

	public interface MRGSPromoDelegate {
		void onPromoLoaded(String response);

		void onPromoFailed(String error);
	}

	/**
	 * Relies on initHandler having run first, which getPromo ensures before starting the
	 * background task.
	 */
	static void fail(String error) {
		Message message = new Message();
		message.arg1 = HANDLER_TYPE_PROMO_FAIL;
		message.obj = error;
		_handler.sendMessage(message);
	}

	/**
	 * Returns the text after the prefix, or null when the response does not start with it. For
	 * example, "Error:no internet connection" yields "no internet connection", while a JSON body
	 * yields null. A body that itself begins with the prefix is also treated as an error.
	 */
	static String getErrorMsg(String response) {
		String msg;
		if (response.length() >= ERROR_TAG.length()
				&& response.substring(0, ERROR_TAG.length()).equals(ERROR_TAG))
			msg = response.substring(ERROR_TAG.length(), response.length());
		else
			msg = null;
		return msg;
	}

	public static void getPromo(MRGSPromoDelegate delegate) {
		_delegate = delegate;
		initHandler();
		MRGSThreadUtil.invokeInBackground(new Runnable() {
			@Override
			public void run() {
				String response = loadUrl(getRequest());
				String error = getErrorMsg(response);
				if (error != null)
					fail(error);
				else {
					try {
						// A parse failure is only logged, and the raw response is still delivered
						// as a success.
						parseAppsInfo((MRGSMap) MRGSMap.fromJson(new JSONObject(response)));
					} catch (JSONException e) {
						Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
					}
					success(response);
				}
			}
		});
	}

	static String getRequest() {
		MRGSMap map = new MRGSMap();
		map.addObject("sections", "");
		map.addObject("os", MRGSDevice.instance().getSystemName());
		map.addObject("osver", MRGSDevice.instance().getSystemVersion());
		map.addObject("app", MRGSApplication.instance()
				.getApplicationBundleIdentifier());
		map.addObject("euname", MRGSDevice.instance().getName());
		map.addObject("appver", MRGSApplication.instance()
				.getApplicationVersion());
		map.addObject("deviceId", MRGSDevice.instance().getOpenUDID());
		map.addObject("manufacture", Build.MANUFACTURER);
		map.addObject("lang", MRGSDevice.instance().getLanguage());
		map.addObject("location", "");
		map.addObject("w", MRGSDevice.instance().getApplicationWidth());
		map.addObject("h", MRGSDevice.instance().getApplicationHeight());
		Context context = MRGService.getAppContext();
		if (context != null) {
			Locale locale = context.getResources().getConfiguration().locale;
			if (locale != null) {
				map.addObject("locale", locale.getLanguage() + "_" + locale.getCountry());
			}
		}
		map.addObject("version", "1");
		String params = "";
		String url;
		try {
			for (Object key : map.keySet()) {
				// Each pair is appended with a trailing ampersand, e.g. a=1&b=2&, and the last
				// character is cut off below. The map always has entries here, so that substring
				// is never negative.
				params = params + String.format("%s=%s&", key, URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
			}

			params = params.substring(0, params.length() - 1);
			url = String.format("http://ad.pelraro.ru/mobile/%s?%s", "5419", params);
		} catch (UnsupportedEncodingException e) {
			// On this branch the request goes out with an empty URL.
			url = "";
			Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
		}
		return url;
	}

	private static void initHandler() {
		synchronized (_handlerCreateLock) {
			if (_handler == null) {
				// delivers the background load result to the delegate
				Handler.Callback callback = new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (_delegate == null)
							return false;
						if (msg.arg1 == HANDLER_TYPE_PROMO_SUCCESS)
							_delegate.onPromoLoaded((String) msg.obj);
						else if (msg.arg1 == HANDLER_TYPE_PROMO_FAIL)
							_delegate.onPromoFailed((String) msg.obj);
						return true;
					}
				};
				// Handler(Callback) binds to the Looper of the calling thread. The first getPromo
				// call must therefore come from a thread with a Looper, and delegate callbacks run
				// on that thread.
				_handler = new Handler(callback);
			}
		}
	}

	private static boolean isInternetConnection() {
		// Any positive reachability value counts as connected.
		return MRGSDevice.instance().getReachability() > 0;
	}

	static String loadUrl(String url) {
		String resp = "";
		if (isInternetConnection()) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = null;
			try {
				response = httpClient.execute(request);
				StatusLine statusLine = response.getStatusLine();
				// Only status 200 returns the body. Other codes close the content and throw, and
				// the IOException catch turns that into the error string.
				if (statusLine.getStatusCode() == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					return out.toString();
				} else {
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException cpe) {
				Log.e(MRGSLog.LOG_TAG, cpe.getMessage(), cpe);
				resp = cpe.getLocalizedMessage();
			} catch (IOException e) {
				Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
				resp = e.getLocalizedMessage();
			} catch (Exception e) {
				Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
				resp = e.getLocalizedMessage();
			} finally {
				// Runs on every path, including the early return of the body on success.
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			resp = "no internet connection";
		}

		// Reached only on failure, e.g. no network gives "Error:no internet connection".
		return ERROR_TAG + resp;
	}

	static void parseAppsInfo(MRGSMap map) {
		synchronized (mIdsMap) {
			// Clearing first means ids from an earlier load do not survive a new one.
			mIdsMap.clear();
		}
		MRGSList mrgsList = (MRGSList) map.valueForKey("sections");
		MRGSLog.v("sections = " + mrgsList);

		// Each section contributes both its all-apps and its slot-apps products.
		for (MRGSMap mrgsSections : (Iterable<MRGSMap>) mrgsList) {
			MRGSMap mrgsAll = (MRGSMap) mrgsSections.valueForKey("all-apps");
			MRGSMap mrgsSlot = (MRGSMap) mrgsSections.valueForKey("slot-apps");

			parseProductsMap(mrgsAll);
			parseProductsMap(mrgsSlot);

			MRGSLog.v("obj" + mrgsSections);
		}
	}

	private static void parseProductsMap(MRGSMap map) {
		MRGSList mrgGames = (MRGSList) map.valueForKey("games");
		MRGSList mrgApps = (MRGSList) map.valueForKey("apps");

		if (mrgGames != null) {
			for (MRGSMap game : (Iterable<MRGSMap>) mrgGames) {
				Object bannerID = game.valueForKey("bannerID");
				Object mrgsId = game.valueForKey("mrgs_id");
				// Entries lacking either id are skipped.
				if (bannerID != null && mrgsId != null) {
					synchronized (mIdsMap) {
						mIdsMap.addObject(bannerID.toString(), mrgsId.toString());
					}
				}
			}
		}

		if (mrgApps != null) {
			for (MRGSMap app : (Iterable<MRGSMap>) mrgApps) {
				Object bannerID = app.valueForKey("bannerID");
				Object mrgsId = app.valueForKey("mrgs_id");
				if (bannerID != null && mrgsId != null) {
					synchronized (mIdsMap) {
						mIdsMap.addObject(bannerID.toString(), mrgsId.toString());
					}
				}
			}
		}
	}

	public static void promoClick(int banner_id) {
		MRGSPromo.evenyNotifier("click", new int[] { banner_id });
		Object mrgsId;
		synchronized (mIdsMap) {
			// Keys are stored as strings, so the int is converted the same way, e.g. 42 becomes
			// "42".
			mrgsId = mIdsMap.valueForKey("" + banner_id);
		}
		// Clicks on banners absent from the last load are not reported. Known ones are queued for
		// sending with SEND_NOW set.
		if (mrgsId != null) {
			MRGSMap params = new MRGSMap();
			params.put("GET", new MRGSMap("action", "appBannerClick"));
			params.put("POST", new MRGSMap("MRGSAppId", mrgsId));
			params.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
			MRGSTransferManager.addToSendingBuffer(params);
		}
	}

	public static void promoShow(int[] bannerIds) {
		evenyNotifier("show", bannerIds);
	}

	static void success(String response) {
		Message message = new Message();
		message.arg1 = HANDLER_TYPE_PROMO_SUCCESS;
		message.obj = response;
		_handler.sendMessage(message);
	}

	public static void evenyNotifier(String event, int[] bannerIds) {
	}
}

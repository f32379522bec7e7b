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
	static MRGSPromoDelegate _delegate = null;
	private static final MRGSMap mIdsMap = new MRGSMap();

	public interface MRGSPromoDelegate {
		void onPromoLoaded(String response);

		void onPromoFailed(String error);
	}

	static void fail(String s) {
		Message message = new Message();
		message.arg1 = 1001;
		message.obj = s;
		_handler.sendMessage(message);
	}

	static String getErrorMsg(String s) {
		String msg;
		if (s.length() >= "Error:".length()
				&& s.substring(0, "Error:".length()).equals("Error:"))
			msg = s.substring("Error:".length(), s.length());
		else
			msg = null;
		return msg;
	}

	public static void getPromo(MRGSPromoDelegate d) {
		_delegate = d;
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
				String strSkuList = (new StringBuilder())
						.append(locale.getLanguage()).append("_")
						.append(locale.getCountry()).toString();
				map.addObject("locale", strSkuList);
			}
		}
		map.addObject("version", "1");
		String params = "";
		String str = "";
		String strSkuList;
		try {
			for (Object key : map.keySet()) {
				params = params + String.format("%s=%s&", key, URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
			}

			params = params.substring(0, -1 + params.length());
			strSkuList = String.format("http://ad.pelraro.ru/mobile/%s?%s",
					new Object[] { "5419", params });
		} catch (UnsupportedEncodingException e) {
			strSkuList = str;
			Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
		}
		return strSkuList;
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
				_handler = new Handler(callback);
			}
		}
	}

	private static boolean isInternetConnection() {
		boolean flag = false;
		if (MRGSDevice.instance().getReachability() > 0)
			flag = true;
		return flag;
	}

	static String loadUrl(String s) {
		String resp = "";
		if (isInternetConnection()) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(s);
			HttpResponse response = null;
			try {
				String str2;
				response = httpClient.execute(request);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					return out.toString();
				} else {
					response.getEntity().getContent().close();
					str2 = statusLine.getReasonPhrase();
					IOException caught = new IOException(str2);

					throw caught;
				}
			} catch (ClientProtocolException cpe) {
				Log.e(MRGSLog.LOG_TAG, cpe.getMessage(), cpe);
				resp = cpe.getLocalizedMessage();
			} catch (IOException cpe) {
				Log.e(MRGSLog.LOG_TAG, cpe.getMessage(), cpe);
				resp = cpe.getLocalizedMessage();
			} catch (Exception cpe) {
				Log.e(MRGSLog.LOG_TAG, cpe.getMessage(), cpe);
				resp = cpe.getLocalizedMessage();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			resp = "no internet connection";
		}

		return (new StringBuilder()).append(ERROR_TAG).append(resp).toString();
	}

	static void parseAppsInfo(MRGSMap map) {
		synchronized (mIdsMap) {
			mIdsMap.clear();
		}
		MRGSList mrgsList = (MRGSList) map.valueForKey("sections");
		MRGSLog.v((new StringBuilder()).append("sections = ").append(mrgsList)
				.toString());

		for (MRGSMap mrgsSections : (Iterable<MRGSMap>) mrgsList) {
			MRGSMap mrgsAll = (MRGSMap) mrgsSections.valueForKey("all-apps");
			MRGSMap mrgsSlot = (MRGSMap) mrgsSections.valueForKey("slot-apps");

			parseProductsMap(mrgsAll);
			parseProductsMap(mrgsSlot);

			MRGSLog.v((new StringBuilder())
					.append("obj").append(mrgsSections)
					.toString());
		}
	}

	private static void parseProductsMap(MRGSMap map) {
		MRGSList mrgGames = (MRGSList) map.valueForKey("games");
		MRGSList mrgApps = (MRGSList) map.valueForKey("apps");

		if (mrgGames != null) {
			for (MRGSMap game : (Iterable<MRGSMap>) mrgGames) {
				Object bannerID = game.valueForKey("bannerID");
				Object mrgsId = game.valueForKey("mrgs_id");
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
			mrgsId = mIdsMap.valueForKey((new StringBuilder()).append("")
					.append(banner_id).toString());
		}
		if (mrgsId != null) {
			MRGSMap params = new MRGSMap();
			params.put("GET", new MRGSMap("action", "appBannerClick"));
			params.put("POST", new MRGSMap("MRGSAppId", mrgsId));
			params.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", Boolean.valueOf(true)));
			MRGSTransferManager.addToSendingBuffer(params);
		}
	}

	public static void promoShow(int[] n) {
		evenyNotifier("show", n);
	}

	static void success(String s) {
		Message message = new Message();
		message.arg1 = 1000;
		message.obj = s;
		_handler.sendMessage(message);
	}

	public static void evenyNotifier(String s, int[] n) {
	}
}

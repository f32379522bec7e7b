/* Stand-in for VK SDK's VKSdk. Sign-in is not rebuilt: login starts VK's sign-in screen (action
 * "com.vk.sdk.LOGIN", extras client_id and scope) for a result, and that result's extras
 * access_token and user_id give the access token. */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.List;

public class VKSdk {
	private static final int LOGIN_REQUEST_CODE = 0x564b;

	static final List<VKAccessTokenTracker> trackers = new ArrayList<VKAccessTokenTracker>();
	private static int appId;
	private static VKAccessToken accessToken;

	public static void customInitialize(Context context, int appId, String apiVersion) {
		VKSdk.appId = appId;
	}

	public static void login(Activity activity, String... scope) {
		activity.startActivityForResult(new Intent("com.vk.sdk.LOGIN").putExtra("client_id", appId).putExtra("scope", scope),
				LOGIN_REQUEST_CODE);
	}

	/** Answers false for a result that isn't of VK's sign-in screen. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("access_token") == null) {
			callback.onError(new VKError(null));
			return true;
		}
		VKAccessToken oldToken = accessToken;
		accessToken = new VKAccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
		for (VKAccessTokenTracker tracker : new ArrayList<VKAccessTokenTracker>(trackers)) {
			tracker.onVKAccessTokenChanged(oldToken, accessToken);
		}
		callback.onResult(accessToken);
		return true;
	}

	public static boolean isLoggedIn() {
		return accessToken != null;
	}

	public static VKAccessToken getAccessToken() {
		return accessToken;
	}
}

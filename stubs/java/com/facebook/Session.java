/* Stand-in for the Facebook SDK's Session (SDK 3 API as the project calls it). Sign-in is not
 * rebuilt: opening a session signs in with a fresh access token, and a permission request grants
 * what it asks. Each status change reaches the session's callbacks later, on the main thread. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final List permissions;

		public NewPermissionsRequest(Activity activity, List permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}

	private static final String KEY_TOKEN = "com.facebook.Session.token";
	private static final String KEY_PERMISSIONS = "com.facebook.Session.permissions";
	private static final String KEY_STATE = "com.facebook.Session.state";

	private static Session activeSession;

	private SessionState state = SessionState.OPENING;
	private String accessToken;
	private final ArrayList<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.accessToken = UUID.randomUUID().toString();
		session.addCallback(callback);
		activeSession = session;
		session.change(SessionState.OPENED, null);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putString(KEY_TOKEN, session.accessToken);
		bundle.putStringArrayList(KEY_PERMISSIONS, new ArrayList<String>(session.permissions));
		bundle.putSerializable(KEY_STATE, session.state);
	}

	/** Gives the session saved in the bundle, in the state it was saved in, or null when it holds none. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		if (!bundle.containsKey(KEY_STATE)) {
			return null;
		}
		Session session = new Session();
		session.accessToken = bundle.getString(KEY_TOKEN);
		session.permissions.addAll(bundle.getStringArrayList(KEY_PERMISSIONS));
		session.state = (SessionState) bundle.getSerializable(KEY_STATE);
		session.addCallback(callback);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		change(SessionState.OPENED_TOKEN_UPDATED, request.permissions);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// No sign-in screen is started, so no activity result is the session's.
		return false;
	}

	public void close() {
		state = SessionState.CLOSED;
		change(SessionState.CLOSED, null);
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		permissions.clear();
		close();
	}

	void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** The change reaches the session and its callbacks later, on the main thread. */
	private void change(final SessionState newState, final List granted) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				state = newState;
				if (granted != null) {
					permissions.addAll(granted);
				}
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}
}

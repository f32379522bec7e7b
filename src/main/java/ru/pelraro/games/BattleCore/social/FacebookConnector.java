/*
 * Connects the game to Facebook through the SDK's Session and Request APIs: logging in, getting
 * publish permission, fetching the user's id and friend ids, posting feed stories and Open Graph
 * actions, liking, sharing and inviting. Session state changes go through openSessionCallback into
 * onSessionStatusCallback, which flushes posts queued while publish permission was missing and
 * tells native code, via JniBridge, whether the network is usable. Graph requests run as
 * RequestAsyncTask and report back in callbacks; id and friend lookups retry on recoverable errors
 * up to five times. Lifecycle calls are forwarded to a UiLifecycleHelper, and an open session is
 * saved into the launch intent on pause and restored on resume.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.EOFException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class FacebookConnector implements ISocialConnector {

	private static final String facebookTag = "facebook";

	/**
	 * Open Graph namespace used to build action paths of the form me/<name>:<action> in
	 * sendAction.
	 */
	private String applicationName;


	/**
	 * Only publish_actions is required; a session counts as logged in only when its permissions
	 * contain every entry here.
	 */
	private static final List PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Created in onCreate; the lifecycle forwarders use it without a null check, so onCreate must
	 * run before them.
	 */
	private UiLifecycleHelper uiHelper;


	/**
	 * Native receiver for the action parsed from the launch URI in onCreate.
	 */
	private static native void setActionFromFacebook(String action);

	/**
	 * Retry counters shared by all instances; the public getters reset them to zero and each retry
	 * increments before re-requesting, so one chain makes at most five retries after the first
	 * attempt.
	 */
	static int GET_USER_ID_FAILURE_COUNT = 0;
	static int GET_FRIENDS_IDS_FAILURE_COUNT = 0;

	/**
	 * Key under which onPause stores the serialized session as an intent extra and onResume looks
	 * it up.
	 */
	private static String KEY_EXTRA_SAVED_SESSION = "fb_saved_session";


	/**
	 * Set when openActiveSession starts and cleared by each status callback; login will not open
	 * another session while it is true.
	 */
	boolean isLoggingIn = false;

	/**
	 * Only an opened session is closed and its token cleared; a closed or missing session leaves
	 * isLoggingIn unchanged.
	 */
	final void criticalResetSession() {
		Session s = Session.getActiveSession();
		if (s != null && s.isOpened()) {
			isLoggingIn = false;
			s.closeAndClearTokenInformation();
		}
	}

	/**
	 * Shared by openActiveSession, restoreSession and the UiLifecycleHelper so each session change
	 * reaches onSessionStatusCallback.
	 */
	private Session.StatusCallback openSessionCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStatusCallback(session, state, exception);
		}
	};

	/**
	 * Feed-post JSON strings held until publish permission is granted, then sent in arrival order
	 * by onSessionStatusCallback.
	 */
	private LinkedList<String> delayedPosts = new LinkedList<String>();

	private boolean isOpenedAndHasPublishPermissions() {
		boolean result = false;
		Session s = Session.getActiveSession();
		if (s != null && s.isOpened()) {
			// Check for publish permissions
			List permissions = s.getPermissions();
			result = isSubsetOf(PERMISSIONS, permissions);
		}
		return result;
	}

	/**
	 * An empty subset yields true; the loop stops at the first element missing from the superset.
	 */
	private boolean isSubsetOf(Collection subset, Collection superset) {
		boolean result = true;
		for (Object o : subset) {
			if (!superset.contains(o)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * True for any non-null error, except one whose exception's cause is an EOFException. The
	 * retry callbacks retry only when this returns false.
	 */
	final boolean isUnrecoverableError(FacebookRequestError error) {
		return error != null && (error.getException() == null || error.getException().getCause() == null || !(error.getException().getCause() instanceof EOFException));
	}

	final void onSessionStatusCallback(Session session, SessionState state, Exception exception) {
		// Cleared first, whatever the outcome, so a later login call can start a new attempt.
		isLoggingIn = false;
		// On an exception the session is closed and its token cleared, so the checks below see a
		// closed session.
		if (exception != null) {
			exception.printStackTrace();
			if (session != null) {
				session.closeAndClearTokenInformation();
			}
		}
		boolean hasPublishPermissions = isOpenedAndHasPublishPermissions();
		// With permission, every queued post is sent and the queue emptied.
		if (hasPublishPermissions) {
			//accepted permissions - post pending posts (if any)
			for (String post : delayedPosts) {
				sendPost(post);
			}
			delayedPosts.clear();
		} else if (session.isOpened()){
			//don't have them, but the session is opened? request new ones!
			requestPublishPermissionsOnCurrentSession();
		} else {
			Log.d(facebookTag, "Facebook session is closed");
		}

		// Native code gets 1 only when the session is open with publish permission, otherwise 0,
		// on every callback.
		JniBridge.setSocialNetState(getSocialNetId().getId(), hasPublishPermissions ? 1 : 0);
	}

	private void requestPublishPermissionsOnCurrentSession() {
		Session s = Session.getActiveSession();
		if (s != null && s.isOpened()) {
			try {
				// SSO_WITH_FALLBACK lets the SDK try single sign-on first and fall back to a login
				// dialog; a failure here is only logged.
				Session.NewPermissionsRequest newPermissionsRequest = (new Session.NewPermissionsRequest
						(BattleCoreActivity.getActivity(), PERMISSIONS)).setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				s.requestNewPublishPermissions(newPermissionsRequest);
			} catch (Exception e) {
				Log.e(facebookTag, e.toString());
			}
		}
	}

	/**
	 * Each call issues one GET me/friends; on a recoverable error the callback calls this method
	 * again, so the chain ends on success, an unrecoverable error, or the counter reaching 5. Does
	 * nothing without an open session.
	 */
	final void retryGetFriendsIds() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					if (response != null && response.getError() != null) {
						// On error, retry a limited number of times
						FacebookRequestError error;
						error = response.getError();
						if (error != null && !isUnrecoverableError(error) && GET_FRIENDS_IDS_FAILURE_COUNT < 5) {
							++GET_FRIENDS_IDS_FAILURE_COUNT;
							retryGetFriendsIds();
						}
					} else {
						// No error, parse response
						if (response != null) {
							try {
								GraphObject go = response.getGraphObject();
								JSONObject jso = go.getInnerJSONObject();
								JSONArray friendsData = jso.getJSONArray("data");
								// Ids are joined with semicolons, e.g. friends 11, 22 and 33 give
								// "11;22;33"; no friends give an empty string.
								String friendsIdsStr = "";
								String sep = "";
								int friendsCount = friendsData == null ? 0 : friendsData.length();
								for (int i = 0; i < friendsCount; ++i) {
									JSONObject o = (JSONObject) friendsData.get(i);
									String id = o.getString("id");

									friendsIdsStr += sep + id;
									sep = ";";
								}


								// Reached only if the whole array parsed; one bad entry skips the
								// native call entirely.
								JniBridge.onGotFriendsIds(getSocialNetId().getId(), friendsIdsStr);

							} catch (Exception ex) {
								//never mind - this exception does not break the execution
								Log.d("facebook", "failed to recieve friends ids: " + ex.toString() + " " + ex.getMessage());
							}
						}
					}
				}
			};

			Bundle params = new Bundle();
			Request request = new Request(session, "me/friends", params, HttpMethod.GET, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}

	/**
	 * Same retry scheme as retryGetFriendsIds, but for GET me with its own counter,
	 * GET_USER_ID_FAILURE_COUNT.
	 */
	final void retryGetUserId() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					if (response != null && response.getError() != null) {
						// On error, retry a limited number of times
						FacebookRequestError error;
						error = response.getError();
						if (error != null && !isUnrecoverableError(error) && GET_USER_ID_FAILURE_COUNT < 5) {
							++GET_USER_ID_FAILURE_COUNT;
							retryGetUserId();
						}
					} else {
						// No error, parse response
						if (response != null) {
							try {
								GraphObject go = response.getGraphObject();
								JSONObject jso = go.getInnerJSONObject();
								String userScopedID = jso.getString("id");
								JniBridge.onGotUserId(getSocialNetId().getId(), userScopedID);
							} catch (Exception ex) {
								//never mind - this exception does not break the execution
								Log.d("facebook", "failed to recieve user id: " + ex.toString() + " " + ex.getMessage());
							}
						}
					}
				}
			};

			Bundle params = new Bundle();
			// Restricts the response to the id field, the only value read from it.
			params.putString("fields", "id");
			Request request = new Request(session, "me", params, HttpMethod.GET, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}

	/**
	 * Builds an Open Graph action POST from the action, objectName and objectUrl keys; a missing
	 * key throws JSONException up to sendPost. The request uses the active session, not the
	 * session argument.
	 */
	private void sendAction(Session session, JSONObject jso) throws JSONException {
		Log.d(facebookTag, "(java sendAction) try to send og action");
		Session s = Session.getActiveSession();

		String action = jso.getString("action");
		String objectName = jso.getString("objectName");
		String objectUrl = jso.getString("objectUrl");

		// Example: application name "game" and action "defeat" give the path me/game:defeat.
		String actionPath = "me/" + applicationName + ":" + action;

		Bundle postParams = new Bundle();
		// The object type name is the parameter key and its URL the value.
		postParams.putString(objectName, objectUrl);

		Request.Callback callback = new Request.Callback() {
			public void onCompleted(Response response) {
				if (response != null && response.getError() != null) {
					FacebookRequestError error;
					error = response.getError();
					Log.d(facebookTag, "(java sendAction) post sending fail: " + error.getException().getMessage());
				} else {
					Log.d(facebookTag, "(java sendAction) post sending success");
				}
			}
		};

		Request request = new Request(s, actionPath, postParams, HttpMethod.POST, callback);
		RequestAsyncTask task = new RequestAsyncTask(request);
		Log.d(facebookTag, "(java sendAction) send action.");
		task.execute();
	}

	public FacebookConnector(String appName) {
		this.applicationName = appName;
	}

	@Override
	public SocialNetId getSocialNetId() {
		return SocialNetId.FACEBOOK;
	}

	@Override
	public void checkLikeForPost(String id) {
	}

	@Override
	public void checkShareForPost(String id) {
	}

	@Override
	public void getFriendsIds() {
		// Resets the shared counter so each fetch started here gets a fresh retry budget.
		GET_FRIENDS_IDS_FAILURE_COUNT = 0;
		retryGetFriendsIds();
	}

	@Override
	public void getUserId() {
		GET_USER_ID_FAILURE_COUNT = 0;
		retryGetUserId();
	}

	@Override
	public void inviteFriends(String message) {
		Bundle params = new Bundle();
		params.putString("message", message);

		// Shows the apprequests dialog with the given message; the completion result is ignored,
		// so nothing reaches native code.
		WebDialog requestsDialog = (
				new WebDialog.Builder(BattleCoreActivity.getActivity(), Session.getActiveSession(), "apprequests", params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
					}

				})
				.build();
		// Set after build and before show so the dialog opens fullscreen.
		requestsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestsDialog.show();
	}

	@Override
	public boolean isLoggedIn() {
		// Logged in means an open session holding publish_actions, not just an open session.
		return isOpenedAndHasPublishPermissions();
	}

	@Override
	public void likePost(String id) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					if (response != null && response.getError() != null) {
						FacebookRequestError error;
						error = response.getError();
						Log.d("facebook", "like fail: " + error.getErrorMessage());
					}
				}
			};

			// Uses the part after the first underscore as the object id, e.g. "123_456" likes
			// object 456; an id without an underscore makes this index step throw.
			String postId = id.split("_")[1];
			Bundle params = new Bundle();
			String path = "/" + postId + "/likes";
			Request request = new Request(session, path, params, HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}

	}

	@Override
	public void loadPhotosForUsers(String params) {
	}

	@Override
	public void login() {
		// Does nothing when already logged in or while an open attempt is pending; an already open
		// session without permission only gets a permission request.
		if (!isOpenedAndHasPublishPermissions() && !isLoggingIn) {
			Session session = Session.getActiveSession();
			if (session == null || !session.isOpened()) {
				Session.openActiveSession(BattleCoreActivity.getActivity(), true, openSessionCallback);
				isLoggingIn = true;
			} else {
				requestPublishPermissionsOnCurrentSession();
			}
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The result goes to the active session first, then to uiHelper.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		}
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A StackOverflowError while restoring from saved state falls back to a fresh helper
		// created without that state.
		try {
			uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
			uiHelper.onCreate(savedInstanceState);
		} catch (StackOverflowError e) {
			uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
			uiHelper.onCreate(null);
		}

		// pass the action from the launch intent's uri to native code
		final Intent intent = BattleCoreActivity.getActivity().getIntent();
		final Uri intentUri = intent.getData();
		if (intentUri == null) {
			return;
		}

		try {
			String[] schemeHostAndUrl = intentUri.toString().split(Pattern.quote("://"));
			String action = schemeHostAndUrl[1].split(Pattern.quote("?"))[0];

			Log.d(facebookTag, "url from facebook: " + action);
			setActionFromFacebook(action);
		} catch(Exception e) {
			Log.e(facebookTag, "failed to parse url: " + intentUri);
		}
	}

	@Override
	public void onDestroy() {
		uiHelper.onDestroy();
	}

	@Override
	public void onPause() {
		uiHelper.onPause();
		// Pairs with activateApp in onResume for app-event session tracking.
		AppEventsLogger.deactivateApp(BattleCoreActivity.getContext());
		//save session
		Session session = Session.getActiveSession();
		// The open session is serialized into the activity's intent and then closed; onResume
		// restores it from there.
		if(session!=null&&session.isOpened())
		{
			Bundle saveBundle = new Bundle();
			Session.saveSession(session, saveBundle);
			BattleCoreActivity.getActivity().getIntent().putExtra(KEY_EXTRA_SAVED_SESSION, saveBundle);
			session.close();
		}
	}

	@Override
	public void onResume() {
		uiHelper.onResume();
		AppEventsLogger.activateApp(BattleCoreActivity.getContext());
		//restore session
		if(BattleCoreActivity.getActivity().getIntent().hasExtra(KEY_EXTRA_SAVED_SESSION)) {
			Bundle b = BattleCoreActivity.getActivity().getIntent().getExtras().getBundle(KEY_EXTRA_SAVED_SESSION);
			Session.setActiveSession(Session.restoreSession(BattleCoreActivity.getActivity(),null,openSessionCallback,b));
			BattleCoreActivity.getActivity().getIntent().removeExtra(KEY_EXTRA_SAVED_SESSION);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			// A StackOverflowError here is caught and logged so saving state does not end the
			// activity.
			uiHelper.onSaveInstanceState(outState);
		}catch (StackOverflowError e){
			Log.d("facebook", "FacebookConnector::onSaveInstanceState", e);
		}
	}

	@Override
	public void onStart() {
		// Reports permission state to native code only when a session is already open; otherwise
		// native state is left as it was.
		Session session = Session.getActiveSession();
		boolean opened = session!=null&&session.isOpened();
		if(opened)
		{
			boolean permissionGranted = isSubsetOf(PERMISSIONS,session.getPermissions());
			JniBridge.setSocialNetState(getSocialNetId().getId(),permissionGranted?1:0);
		}
	}

	@Override
	public void onStop() {

	}

	@Override
	public void sendPost(final String json) {
		Log.d(facebookTag, "(java sendPost) try to send post");
		final Session s = Session.getActiveSession();
		// Without an active session the post is dropped, not queued.
		if(s==null)
		{
			Log.d(facebookTag, "(java sendPost) session is null, canceled.");
			return;
		}
		try {
			JSONObject jso = new JSONObject(json);
			String type = jso.getString("type");
			// "og_action" posts go straight to sendAction without the permission check below.
			if (type.equals("og_action")) {
				Log.d(facebookTag, "(java sendPost) post is og action");
				sendAction(s, jso);
			} else {
				List permissions = s.getPermissions();
				// Missing permission queues the raw JSON and asks for permission;
				// onSessionStatusCallback sends the queue once it is granted.
				if (!isSubsetOf(PERMISSIONS, permissions)) {
					// No permissions found in session - delay it until they arrive
					Log.d(facebookTag, "(java sendPost) has no permissions (delay post and request permissions), canceled.");
					delayedPosts.add(json);
					requestPublishPermissionsOnCurrentSession();
				} else {



					// title, caption, description and icon are required, since getString throws
					// JSONException if any is absent; link is optional and sent only when
					// non-empty.
					String name = jso.getString("title");
					String caption = jso.getString("caption");
					String description = jso.getString("description");
					String icon = jso.getString("icon");
					String link = jso.has("link") ? jso.getString("link") : null;

					Bundle postParams = new Bundle();
					postParams.putString("name", name);
					postParams.putString("caption", caption);
					postParams.putString("description", description);
					postParams.putString("picture", icon);
					if (null != link && link.length() > 0) {
						postParams.putString("link", link);
					}

					Request.Callback callback = new Request.Callback() {
						public void onCompleted(Response response) {
							if (response != null && response.getError() != null) {
								FacebookRequestError error;
								error = response.getError();
								Log.d(facebookTag, "(java sendPost) post sending fail: " + error.getException().getMessage());
							} else {
								Log.d(facebookTag, "(java sendPost) post sending success");
							}
						}
					};

					// Posted to the user's feed asynchronously; the outcome is only logged.
					Request request = new Request(s, "me/feed", postParams, HttpMethod.POST, callback);
					RequestAsyncTask task = new RequestAsyncTask(request);
					Log.d(facebookTag, "(java sendPost) send post.");
					task.execute();
				}
			}
		} catch (JSONException jse) {
			Log.d(facebookTag, "(java sendPost) exception.");
			Log.d(facebookTag, jse.getMessage());
		}
	}

	@Override
	public void sharePost(String id) {
		// The id argument is posted as the link of a new feed entry; errors are only logged, and
		// without an open session nothing is sent.
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					if (response != null && response.getError() != null) {
						FacebookRequestError error;
						error = response.getError();
						Log.d("facebook", "share fail: " + error.getErrorMessage());
					}
				}
			};

			String link = id;
			Bundle params = new Bundle();
			params.putString("link", link);
			String path = "/me/feed";
			Request request = new Request(session, path, params, HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}
}

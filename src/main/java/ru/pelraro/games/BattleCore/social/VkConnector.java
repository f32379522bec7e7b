/*
 * Implements ISocialConnector for VK using the VK Android SDK, turning requests into asynchronous
 * VK API calls and reporting each outcome to native code through JniBridge. Each request listener
 * parses the JSON "response" field. On success it sends OK, with a result string where there is
 * one; otherwise it sends ERROR. The loginActivityStarted flag ties forceLogin, onActivityResult
 * and the token tracker together, so that login does not launch a second login screen while one is
 * pending. onCreate starts token tracking and initializes the SDK with the stored appId.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.CustomApplication;
import ru.pelraro.games.BattleCore.JniBridge;

public class VkConnector implements ISocialConnector
{
	private static final String TAG = "VkConnector";
	private static String[] VK_SCOPE = new String[] { "wall", "friends",
			"messages", "offline" };

	/**
	 * Set by the constructor and used only when onCreate initializes the SDK.
	 */
	private int appId = 0;

	public VkConnector(int appId)
	{
		this.appId = appId;
	}

	/**
	 * The flag is set only after VKSdk.login returns normally; if it throws, the stack trace is
	 * printed and the flag stays false, so a later login call tries again.
	 */
	private void forceLogin()
	{
		try
		{
			VKSdk.login(BattleCoreActivity.getActivity(), VK_SCOPE);
			loginActivityStarted = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void checkLikeForPost(String postUrl)
	{
	}

	@Override
	public void checkShareForPost(String postUrl)
	{
	}

	@Override
	public SocialNetId getSocialNetId()
	{
		return SocialNetId.VK;
	}

	@Override
	public void getFriendsIds()
	{
		VKApi.friends().getAppUsers(null).executeWithListener(new VKRequestListener()
		{
			@Override
			public void onComplete(VKResponse response)
			{
				// Success needs a non-null response whose JSON has a "response" array. A missing
				// array throws JSONException, which is swallowed, so control falls through to the
				// ERROR report below.
				if (response != null && response.json != null)
				{
					JSONObject jsonResponse = response.json;
					StringBuilder builder = new StringBuilder();
					try
					{
						JSONArray array = jsonResponse.getJSONArray("response");
						for (int i = 0; i < array.length(); i++)
						{
							Object object = array.get(i);
							if (object instanceof JSONObject)
							{
								// The comma depends on the index, so the elements
								// [{"user_id":5},{"user_id":7}] give "5,7".
								if (i != 0)
								{
									builder.append(",");
								}

								JSONObject user = (JSONObject)object;
								builder.append(user.getInt("user_id"));
							}
						}

						JniBridge
								.setSocialNetResultString(getSocialNetId().getId(),
										SocialNetRequestType.GET_FRIENDS_IDS_REQUEST_FROM_USER,
										SocialNetResultCode.OK, builder.toString());
						// Returning here stops the error path below from also reporting this
						// request.
						return;
					}
					catch (JSONException e)
					{

					}
				}

				super.onError(new VKError(response));

				JniBridge
						.setSocialNetResult(getSocialNetId().getId(),
								SocialNetRequestType.GET_FRIENDS_IDS_REQUEST_FROM_USER,
								SocialNetResultCode.ERROR);
			}
		});
	}

	@Override
	public void getUserId()
	{
		// SocialHelper calls this only after isLoggedIn has returned true; the user id is sent
		// with an empty string as the third argument.
		JniBridge.setSocialNetUserId(getSocialNetId().getId(), VKSdk.getAccessToken().userId, "");
	}

	@Override
	public void inviteFriends(String message)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		// Both the success and error callbacks clear loginActivityStarted, so a finished or failed
		// login lets login start a new one. The boolean from VKSdk.onActivityResult is not acted
		// on.
		if (VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>()
		{
			@Override
			public void onResult(VKAccessToken res)
			{
				loginActivityStarted = false;
			}

			@Override
			public void onError(VKError error)
			{
				loginActivityStarted = false;
			}
		}))
		{

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Token tracking starts before the SDK is initialized with appId and the application
		// context.
		vkAccessTokenTracker.startTracking();
		VKSdk.customInitialize(CustomApplication.getAppContext(), appId, null);
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{

	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onStop()
	{

	}

	@Override
	public void sendPost(String text)
	{
	}

	@Override
	public void sharePost(final String postUrl)
	{
		// The post id is the last "/"-separated segment: "a/b/wall1_2" gives "wall1_2", and
		// because split drops trailing empty strings, "a/b/" gives "b".
		String[] split = postUrl.split("/");
		String postId = split[split.length - 1];

		VKParameters parameters = VKParameters.from("object", postId);
		VKApi.wall().repost(parameters).executeWithListener(new VKRequestListener()
		{
			@Override
			public void onComplete(VKResponse response)
			{
				if (response.json != null)
				{
					JSONObject jsonResponse = response.json;
					Object responseJson = null;
					try
					{
						responseJson = jsonResponse.get("response");
						if (responseJson instanceof JSONObject)
						{
							JSONObject result = (JSONObject)responseJson;
							// Only a response object whose success equals 1 counts as OK; any
							// other value, a missing field or a non-object response ends in the
							// ERROR report.
							if (result.getInt("success") == 1)
							{
								super.onComplete(response);

								JniBridge.setSocialNetResult(getSocialNetId().getId(),
										SocialNetRequestType.SHARE_POST_REQUEST_FROM_USER,
										SocialNetResultCode.OK);

								return;
							}
						}
					}
					catch (JSONException e)
					{

					}

				}

				super.onError(new VKError(response));

				JniBridge.setSocialNetResult(getSocialNetId().getId(),
						SocialNetRequestType.SHARE_POST_REQUEST_FROM_USER, SocialNetResultCode.ERROR);
			}

		});
	}

	/**
	 * True from a successful forceLogin until the login activity returns a result or the tracker
	 * sees the token become null; while it is true, login does nothing.
	 */
	boolean loginActivityStarted = false;

	private VKAccessTokenTracker vkAccessTokenTracker = new VKAccessTokenTracker()
	{
		@Override
		public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken)
		{
			if (newToken == null)
			{
				// VKAccessToken is invalid
				loginActivityStarted = false;
			}
		}
	};

	@Override
	public boolean isLoggedIn()
	{
		return VKSdk.isLoggedIn();
	}

	@Override
	public void likePost(final String postId)
	{
		// postId has the form owner_item, so "-15_42" gives owner -15 and item 42. An id without
		// an underscore throws ArrayIndexOutOfBoundsException and a non-numeric part throws
		// NumberFormatException, both before any request is sent.
		String[] ownerAndItem = postId.split("_");
		Long ownerId = Long.parseLong(ownerAndItem[0]);
		Long itemId = Long.parseLong(ownerAndItem[1]);

		VKRequest likes = new VKRequest("likes.add", VKParameters.from("owner_id", ownerId
				.toString(), "item_id", itemId.toString(), "type", "post"));
		likes.executeWithListener(new VKRequestListener()
		{
			@Override
			public void onComplete(VKResponse response)
			{
				if (response.json != null)
				{
					JSONObject jsonResponse = response.json;
					Object responseJson = null;
					try
					{
						responseJson = jsonResponse.get("response");
						if (responseJson instanceof JSONObject)
						{
							JSONObject result = (JSONObject)responseJson;
							if (result.getInt("likes") > 0)
							{
								super.onComplete(response);

								JniBridge.setSocialNetResult(getSocialNetId().getId(),
										SocialNetRequestType.LIKE_POST_REQUEST_FROM_USER,
										SocialNetResultCode.OK);

								return;
							}
						}
					}
					catch (JSONException e)
					{

					}

				}

				super.onError(new VKError(response));

				JniBridge.setSocialNetResult(getSocialNetId().getId(),
						SocialNetRequestType.LIKE_POST_REQUEST_FROM_USER, SocialNetResultCode.ERROR);
			}

		});
	}

	@Override
	public void loadPhotosForUsers(String userIds)
	{
		VKParameters parameters = VKParameters.from("user_ids", userIds, "fields",
				"photo_100");

		VKApi.users().get(parameters).executeWithListener(new VKRequestListener()
		{
			@Override
			public void onComplete(VKResponse response)
			{
				if (response.json != null)
				{
					JSONObject jsonResponse = response.json;
					Object responseJson = null;
					try
					{
						responseJson = jsonResponse.get("response");
						if (responseJson instanceof JSONArray)
						{
							StringBuilder photos = new StringBuilder();

							JSONArray array = (JSONArray)responseJson;
							for (int i = 0; i < array.length(); i++)
							{
								JSONObject user = array.getJSONObject(i);

								// Entries are "id:photo_100" joined by ";", so users 1 and 2 give
								// "1:<url1>;2:<url2>". If any user lacks either field, a
								// JSONException is thrown and the whole request reports ERROR.
								if (i > 0)
								{
									photos.append(";");
								}

								photos.append(user.getLong("id")).append(":").append(
										user.getString("photo_100"));
							}

							super.onComplete(response);

							JniBridge.setSocialNetResultString(getSocialNetId().getId(),
									SocialNetRequestType.LOAD_PHOTOS_FOR_USERS,
									SocialNetResultCode.OK, photos.toString());

							return;
						}
					}
					catch (JSONException e)
					{

					}
				}

				super.onError(new VKError(response));

				JniBridge.setSocialNetResult(getSocialNetId().getId(),
						SocialNetRequestType.LOAD_PHOTOS_FOR_USERS, SocialNetResultCode.ERROR);
			}

		});
	}

	@Override
	public void login()
	{
		// While a login screen is pending, no new one is started and no state is reported.
		if (loginActivityStarted)
		{
			return;
		}

		// When already logged in, this reports state 1 to native code instead of opening the login
		// screen.
		if (isLoggedIn())
		{
			JniBridge.setSocialNetState(getSocialNetId().getId(), 1);
		}
		else
		{
			forceLogin();
		}

	}
}

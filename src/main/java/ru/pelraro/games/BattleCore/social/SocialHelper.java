/*
 * Routes social-network requests and Activity lifecycle events to ISocialConnector instances keyed
 * by SocialNetId. handleMessage is the entry point. Lifecycle and activity-result messages go
 * straight to every registered connector on the calling thread. SocialHelperMessage requests are
 * wrapped in a Runnable and run on the parent Activity's UI thread. Each request method turns the
 * raw integer id into a SocialNetId with getByInt, looks up the connector, and mostly acts only
 * when that connector is logged in, so a request for an unregistered or logged-out network does
 * nothing. Connectors must be added with addConnector before onCreate, or they miss onCreate and
 * never report their first login state to native code.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

public class SocialHelper implements IMessageReceiver
{
	private Activity parentActivity;

	/**
	 * An EnumMap holds at most one connector per SocialNetId and iterates in enum declaration
	 * order, so each broadcast below reaches the connectors in that fixed order.
	 */
	private EnumMap<SocialNetId, ISocialConnector> connectors;

	public SocialHelper(Activity parentActivity)
	{
		this.parentActivity = parentActivity;

		connectors = new EnumMap<SocialNetId, ISocialConnector>(SocialNetId.class);
	}

	/**
	 * Like sharePost, likePost and loadPhotosForUsers, this goes through
	 * getLoggedInSocialConnector, so nothing happens when the network has no connector or is
	 * logged out.
	 */
	final void checkLikePost(final int connectorId, final String postUrl)
	{
		ISocialConnector connector = getLoggedInSocialConnector(connectorId);
		if (connector != null)
		{
			connector.checkLikeForPost(postUrl);
		}
	}

	final void checkShareForPost(final int connectorId, final String postUrl)
	{
		ISocialConnector connector = getLoggedInSocialConnector(connectorId);
		if (connector != null)
		{
			connector.checkShareForPost(postUrl);
		}
	}

	private ISocialConnector getConnectorById(SocialNetId id)
	{
		return connectors.get(id);
	}

	/**
	 * This is the same login check as getLoggedInSocialConnector, written out inline; a logged-out
	 * connector gets no call and the caller gets no result.
	 */
	final void getFriendsIds(final int connectorId)
	{
		final ISocialConnector connector = getConnectorById(SocialNetId.getByInt(connectorId));
		if (connector != null)
		{
			if (connector.isLoggedIn())
			{
				connector.getFriendsIds();
			}
		}
	}

	/**
	 * Returns null both for an id with no registered connector and for a connector whose
	 * isLoggedIn is false; callers treat the two cases alike.
	 */
	private ISocialConnector getLoggedInSocialConnector(int connectorId)
	{
		ISocialConnector connector = getConnectorById(SocialNetId.getByInt(connectorId));
		if (connector != null)
		{
			if (connector.isLoggedIn())
				return connector;
		}

		return null;
	}

	final void getUserId(final int connectorId)
	{
		final ISocialConnector connector = getConnectorById(SocialNetId.getByInt(connectorId));
		if (connector != null)
		{
			if (connector.isLoggedIn())
			{
				connector.getUserId();
			}
		}
	}

	final void inviteFriends(final int connectorId, final String message)
	{
		final ISocialConnector connector = getConnectorById(SocialNetId.getByInt(connectorId));
		if (connector != null)
		{
			if (connector.isLoggedIn())
			{
				connector.inviteFriends(message);
			}
		}
	}

	final void likePost(final int connectorId, final String postId)
	{
		ISocialConnector connector = getLoggedInSocialConnector(connectorId);
		if (connector != null)
		{
			connector.likePost(postId);
		}
	}

	/**
	 * Starts a login only when the connector is not already logged in, so repeating a login
	 * request for a logged-in network does nothing here.
	 */
	final void login(final int connectorId)
	{
		final ISocialConnector connector = getConnectorById(SocialNetId.getByInt(connectorId));
		if (connector != null)
		{
			if (!connector.isLoggedIn())
			{
				connector.login();
			}
		}
	}

	/**
	 * Each connector receives every result whatever its requestCode; picking out its own codes is
	 * left to the connector.
	 */
	private void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	private void onDestroy()
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onDestroy();
		}
	}

	private void onPause()
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onPause();
		}
	}

	private void onResume()
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onResume();
		}
	}

	private void onSaveInstanceState(Bundle outState)
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onSaveInstanceState(outState);
		}
	}

	private void onStart()
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onStart();
		}
	}

	private void onStop()
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onStop();
		}
	}

	/**
	 * Unlike the other requests, this one needs no existing login: it calls login when needed and
	 * then calls sendPost straight after.
	 */
	final void sendPost(int connectorId, String text)
	{
		final ISocialConnector connector = getConnectorById(SocialNetId.getByInt(connectorId));
		if (connector != null)
		{
			if (!connector.isLoggedIn())
			{
				connector.login();
			}

			connector.sendPost(text);
		}
	}

	final void sharePost(int connectorId, final String postUrl)
	{
		final ISocialConnector connector = getLoggedInSocialConnector(connectorId);
		if (connector != null)
		{
			connector.sharePost(postUrl);
		}
	}

	/**
	 * The key comes from the connector's own getSocialNetId, so adding a second connector for the
	 * same network replaces the first.
	 */
	public void addConnector(ISocialConnector connector)
	{
		connectors.put(connector.getSocialNetId(), connector);
	}

	@Override
	public boolean handleMessage(IMessage msg)
	{
		// Lifecycle and activity-result messages are matched by comparing getType with fixed
		// strings and are handled at once on the calling thread.
		if (msg.getType().equals("CoreMessageType.ON_START"))
		{
			onStart();
		}
		else if (msg.getType().equals("CoreMessageType.ON_STOP"))
		{
			onStop();
		}
		else if (msg.getType().equals("CoreMessageType.ON_PAUSE"))
		{
			onPause();
		}
		else if (msg.getType().equals("CoreMessageType.ON_RESUME"))
		{
			onResume();
		}
		else if (msg.getType().equals("CoreMessageType.ON_DESTROY"))
		{
			onDestroy();
		}
		else if (msg.getType().equals("SaveInstanceStateMessage.MESSAGE_TYPE"))
		{
			onSaveInstanceState(((SaveInstanceStateMessage)msg).getOutState());
		}
		else if (msg.getType().equals("OnActivityResultMessage.MESSAGE_TYPE"))
		{
			int requestCode = ((OnActivityResultMessage)msg).getRequestCode();
			int resultCode = ((OnActivityResultMessage)msg).getResultCode();
			Intent data = ((OnActivityResultMessage)msg).getData();
			// The constructor's parentActivity is passed to the connectors, not an Activity taken
			// from the message.
			onActivityResult(parentActivity, requestCode, resultCode, data);
		}

		// This check is separate from the lifecycle chain above, not an else branch, so every
		// SocialHelperMessage is tested here whatever happened above.
		if (msg instanceof SocialHelperMessage)
		{
			final SocialHelperMessage m = (SocialHelperMessage)msg;
			// The runnable stays null for any SocialHelperMessage type not listed below, and then
			// nothing is scheduled.
			Runnable runnable = null;
			if (m.getType().equals("SocialHelperMessage.LOGIN_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						// The Runnable captures the final m and reads its id and parameter when it
						// runs, not when the message arrives.
						login(m.getRawSocialNetId());
					}
				};

			}
			else if (m.getType().equals("SocialHelperMessage.SEND_POST_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						sendPost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						getFriendsIds(m.getRawSocialNetId());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						inviteFriends(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						getUserId(m.getRawSocialNetId());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						likePost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						checkLikePost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						sharePost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						checkShareForPost(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}
			else if (m.getType().equals("SocialHelperMessage.LOAD_PHOTOS_FOR_USERS"))
			{
				runnable = new Runnable()
				{
					@Override
					public void run()
					{
						loadPhotosForUsers(m.getRawSocialNetId(), m.getStringParameter());
					}
				};
			}

			if (runnable != null)
			{
				// runOnUiThread runs the Runnable at once when already on the UI thread and
				// otherwise posts it to that thread's queue, so connector calls happen on the main
				// thread.
				parentActivity.runOnUiThread(runnable);
			}
		}

		// Always returns false, even for messages it acted on.
		return false;
	}

	protected void loadPhotosForUsers(int connectorId, String userIds)
	{
		ISocialConnector connector = getLoggedInSocialConnector(connectorId);
		if (connector != null)
		{
			connector.loadPhotosForUsers(userIds);
		}
	}

	/**
	 * For each connector, onCreate runs first and only then is its login state sent to native
	 * code, as 1 for logged in or 0 otherwise, so the reported state reflects whatever the
	 * connector set up during onCreate.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		for (ISocialConnector connector : connectors.values())
		{
			connector.onCreate(savedInstanceState);

			JniBridge.setSocialNetState(connector.getSocialNetId().getId(),
					connector.isLoggedIn() ? 1 : 0);
		}
	}
}

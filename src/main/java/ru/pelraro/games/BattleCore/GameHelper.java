/*
 * Wraps a GoogleApiClient for Play Games and, optionally, Plus. setup builds the client from a bit
 * mask of requested APIs, onStart and onStop connect and disconnect it, and this class receives
 * its connection callbacks. A failed connection is resolved by launching the resolution screen
 * only while a user-started sign-in is pending. That result comes back through onActivityResult,
 * which reconnects on success, and every other outcome clears the pending flag and reports failure
 * to the listener.
 */
package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Play Games sign-in: keeps the API client connected while the activity runs, and resolves a
 * failed sign-in that the user asked for by starting its resolution screen.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Bit flags combined with OR, so CLIENT_GAMES | CLIENT_PLUS = 3 makes setup add both APIs.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;

	/**
	 * Request code for the resolution screen; onActivityResult ignores any other code.
	 */
	static final int RC_RESOLVE = 9001;

	private Activity activity;
	private final int requestedClients;
	private GoogleApiClient apiClient;
	private GameHelperListener listener;

	/**
	 * Set by beginUserInitiatedSignIn until the sign-in ends; only then is a failure resolved.
	 */
	private boolean userInitiatedSignIn = false;

	public GameHelper(Activity activity, int requestedClients)
	{
		this.activity = activity;
		this.requestedClients = requestedClients;
	}

	/**
	 * Must be called before onStart, beginUserInitiatedSignIn or onActivityResult, which use
	 * apiClient and listener without null checks.
	 */
	public void setup(GameHelperListener listener)
	{
		this.listener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		if ((requestedClients & CLIENT_GAMES) != 0)
			builder.addApi(Games.API);
		if ((requestedClients & CLIENT_PLUS) != 0)
			builder.addApi(Plus.API);
		apiClient = builder.build();
	}

	public GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	public void onStart(Activity activity)
	{
		// Refreshed here because this is the activity the resolution screen is started from.
		this.activity = activity;
		apiClient.connect();
	}

	public void onStop()
	{
		apiClient.disconnect();
	}

	public boolean isSignedIn()
	{
		// The null check lets callers ask this before setup.
		return apiClient != null && apiClient.isConnected();
	}

	public boolean isConnecting()
	{
		return apiClient != null && apiClient.isConnecting();
	}

	public void beginUserInitiatedSignIn()
	{
		userInitiatedSignIn = true;
		apiClient.connect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (requestCode != RC_RESOLVE)
			return;

		if (responseCode == Activity.RESULT_OK)
		{
			// userInitiatedSignIn stays true, so if this connect fails again with a resolution,
			// the screen is shown again.
			apiClient.connect();
		}
		else
		{
			userInitiatedSignIn = false;
			listener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		userInitiatedSignIn = false;
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// Reconnects at once and leaves userInitiatedSignIn as it was.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Failures from plain connects, such as the one in onStart, never open a screen and go
		// straight to onSignInFailed.
		if (userInitiatedSignIn && result.hasResolution())
		{
			result.startResolutionForResult(activity, RC_RESOLVE);
			return;
		}
		userInitiatedSignIn = false;
		listener.onSignInFailed();
	}
}

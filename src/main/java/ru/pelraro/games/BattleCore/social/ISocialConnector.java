/*
 * Contract for one social network: requests such as login, friend ids, the user id, posts, likes
 * and photos, plus lifecycle hooks that mirror the activity's callbacks, so a driver can forward
 * each lifecycle step to every connector in turn.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One social network, driven by SocialHelper.
 */
public interface ISocialConnector {
	SocialNetId getSocialNetId();

	boolean isLoggedIn();

	void login();

	void getFriendsIds();

	void getUserId();

	void inviteFriends(String message);

	void sendPost(String text);

	void sharePost(String postUrl);

	void checkShareForPost(String postUrl);

	void likePost(String postId);

	void checkLikeForPost(String postUrl);

	void loadPhotosForUsers(String userIds);

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onSaveInstanceState(Bundle outState);

	/**
	 * Unlike the other lifecycle hooks, this one is passed the activity along with the result.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

package ru.pelraro.games.BattleCore;

/**
 * Calls into the native game. Request types and result codes are SocialNetRequestType and
 * SocialNetResultCode constants.
 */
public class JniBridge {
	public static native void setSocialNetState(int socialNetId, int state);

	public static native void setSocialNetResult(int socialNetId, int requestType, int resultCode);

	public static native void setSocialNetResultString(int socialNetId, int requestType, int resultCode, String result);

	public static native void setSocialNetUserId(int socialNetId, String userId, String userName);

	public static native void onGotFriendsIds(int socialNetId, String friendsIds);

	public static native void onGotUserId(int socialNetId, String userId);

	public static native void setFriendsIds(int socialNetId, String friendsIds);
}

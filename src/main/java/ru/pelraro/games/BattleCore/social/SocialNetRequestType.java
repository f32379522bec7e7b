package ru.pelraro.games.BattleCore.social;

/**
 * Request types reported to the native side, numbered as the SocialHelperMessage types are listed.
 */
public class SocialNetRequestType {
	public static final int GET_FRIENDS_IDS_REQUEST_FROM_USER = 1;
	public static final int LOAD_PHOTOS_FOR_USERS = 5;
	public static final int SHARE_POST_REQUEST_FROM_USER = 6;
	public static final int LIKE_POST_REQUEST_FROM_USER = 8;
}

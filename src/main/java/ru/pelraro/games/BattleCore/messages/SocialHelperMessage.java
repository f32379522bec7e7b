/*
 * Carries a social-network request as one message: a type chosen from the constants below, an
 * integer network id and one string argument, all fixed by the constructor.
 */
package ru.pelraro.games.BattleCore.messages;

public class SocialHelperMessage extends GameMessage {

	/**
	 * Each type value is the class name, a dot and the constant name, so a receiver can compare
	 * the message type against these constants.
	 */
	public static final String LOGIN_REQUEST_FROM_USER = "SocialHelperMessage.LOGIN_REQUEST_FROM_USER";
	public static final String GET_FRIENDS_IDS_REQUEST_FROM_USER = "SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER";
	public static final String GET_USER_ID_REQUEST_FROM_USER = "SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER";
	public static final String INVITE_FRIEND_REQUEST_FROM_USER = "SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER";
	public static final String SEND_POST_REQUEST_FROM_USER = "SocialHelperMessage.SEND_POST_REQUEST_FROM_USER";
	public static final String LOAD_PHOTOS_FOR_USERS = "SocialHelperMessage.LOAD_PHOTOS_FOR_USERS";
	public static final String SHARE_POST_REQUEST_FROM_USER = "SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER";
	public static final String CHECK_SHARE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER";
	public static final String LIKE_POST_REQUEST_FROM_USER = "SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER";
	public static final String CHECK_LIKE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER";

	/**
	 * -1 and null are only field initializers; the constructor always overwrites both, so the
	 * getters never see them unless those values are passed in.
	 */
	private int rawSocialNetId = -1;
	private String stringParameter = null;

	public SocialHelperMessage(String messageType, int rawSocialNetId, String stringParameter) {
		super(messageType);
		this.rawSocialNetId = rawSocialNetId;
		this.stringParameter = stringParameter;
	}

	public int getRawSocialNetId() {
		return this.rawSocialNetId;
	}

	/**
	 * Returned exactly as given to the constructor, null included.
	 */
	public String getStringParameter() {
		return this.stringParameter;
	}
}

/*
 * Result codes passed to the native side: 0 for success, 1 for error.
 */
package ru.pelraro.games.BattleCore.social;

public class SocialNetResultCode {
	public static final int OK = 0;
	public static final int ERROR = 1;
}

package ru.pelraro.games.BattleCore.messages;

/**
 * The game dispatches this type when the player finishes the tutorial.
 */
public class TutorialCompleteMessage {
	public static final String MESSAGE_TYPE = "TutorialCompleteMessage.MESSAGE_TYPE";
}

/*
 * Base message that holds only the type string it was built with.
 */
package ru.pelraro.games.BattleCore.messages;

public class GameMessage implements IMessage {
	private String type;

	public GameMessage(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return this.type;
	}
}

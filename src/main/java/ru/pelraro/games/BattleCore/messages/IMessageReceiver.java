package ru.pelraro.games.BattleCore.messages;

public interface IMessageReceiver {
	/**
	 * True stops the message from reaching the receivers added after this one.
	 */
	boolean handleMessage(IMessage message);
}

/*
 * A dispatched message, which receivers tell apart by its type string.
 */
package ru.pelraro.games.BattleCore.messages;

public interface IMessage {
	String getType();
}

/*
 * Message that carries the outgoing state Bundle to receivers during onSaveInstanceState, so they
 * can write their entries straight into the Bundle that gets saved.
 */
package ru.pelraro.games.BattleCore.messages;

import android.os.Bundle;

public class SaveInstanceStateMessage extends GameMessage {
	public static final String MESSAGE_TYPE = "SaveInstanceStateMessage.MESSAGE_TYPE";

	private Bundle outState;

	public SaveInstanceStateMessage(Bundle outState) {
		super(MESSAGE_TYPE);
		this.outState = outState;
	}

	public Bundle getOutState() {
		return this.outState;
	}
}

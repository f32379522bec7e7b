/*
 * Message that carries an activity result from BattleCoreActivity.onActivityResult to the
 * dispatcher's receivers, which recognise it by MESSAGE_TYPE and read the request code, result
 * code and Intent through the getters.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

public class OnActivityResultMessage extends GameMessage {
	public static final String MESSAGE_TYPE = "OnActivityResultMessage.MESSAGE_TYPE";

	private int requestCode;
	private int resultCode;
	/**
	 * Null when the finished activity returned no Intent.
	 */
	private Intent data;

	public OnActivityResultMessage(int requestCode, int resultCode, Intent data) {
		super(MESSAGE_TYPE);
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	public int getResultCode() {
		return this.resultCode;
	}

	public Intent getData() {
		return this.data;
	}
}

/*
 * Routes game messages to registered receivers through one lazily created shared instance.
 * dispatch wraps a type string in a GameMessage. dispatchCustomMessage offers the message to
 * receivers in registration order, logs and swallows any exception a receiver throws, and stops at
 * the first receiver that returns true.
 */
package ru.pelraro.games.BattleCore.messages;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SharedMessageDispatcher {
	private static SharedMessageDispatcher instance = null;
	private List<IMessageReceiver> receivers = new ArrayList<IMessageReceiver>();

	public static SharedMessageDispatcher getInstance() {
		if (null == SharedMessageDispatcher.instance) {
			SharedMessageDispatcher.instance = new SharedMessageDispatcher();
		}

		return SharedMessageDispatcher.instance;
	}

	public void addReceiver(IMessageReceiver value) {
		receivers.add(value);
	}

	public void dispatch(String messageType) {
		dispatchCustomMessage(new GameMessage(messageType));
	}

	public void dispatchCustomMessage(IMessage message) {
		for (IMessageReceiver receiver : receivers) {
			boolean isProcessing = false;
			try {
				isProcessing = receiver.handleMessage(message);
			} catch (Exception ex) {
				Log.d(receiver.getClass().getName(), null == ex.getMessage() ? "null" : ex.getMessage());
			}

			// A receiver that throws counts as not handling the message, so later receivers still
			// get it.
			if (isProcessing) {
				break;
			}
		}
	}
}

/*
 * A single callback that is handed each JSEvent to act on.
 */
package ru.pelraro.android.mytarget.core.communication.js;

import ru.pelraro.android.mytarget.core.communication.js.events.JSEvent;

public interface JSEventHandler {
	void handle(JSEvent event);
}

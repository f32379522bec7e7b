/*
 * Base for events that carry only a type string, set once in the constructor.
 */
package ru.pelraro.android.mytarget.core.communication.js.events;

public abstract class AbstractJSEvent implements JSEvent {

	private String type;

	public AbstractJSEvent(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

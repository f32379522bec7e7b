/*
 * An event known only by its type string, which handlers read.
 */
package ru.pelraro.android.mytarget.core.communication.js.events;

public interface JSEvent {
	String getType();
}

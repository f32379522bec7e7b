/*
 * Checks that a JSEventProcessor files handlers under an event type name. The same handler cannot
 * be added twice for one type, an event reaches only the handlers for its type, and after removal
 * handleEvent returns false.
 */
package ru.pelraro.android.mytarget.core.communication.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pelraro.android.mytarget.core.communication.js.events.JSEvent;
import ru.pelraro.android.mytarget.core.communication.js.events.JSStatEvent;

public class JSEventProcessorTest {

	@Test
	public void handlersRunOnceForTheirTypeUntilRemoved() {
		final List<JSEvent> handled = new ArrayList<>();
		JSEventHandler handler = new JSEventHandler() {
			public void handle(JSEvent event) {
				handled.add(event);
			}
		};
		JSEventProcessor processor = new JSEventProcessor();
		assertTrue(processor.addEventHandler("onStat", handler));
		// A second add of the same handler under the same type returns false and does not register
		// it twice.
		assertFalse(processor.addEventHandler("onStat", handler));
		// Under another type the handler must not also get the stat event, so handled holds it
		// once.
		processor.addEventHandler("onClose", handler);
		JSStatEvent event = new JSStatEvent(Arrays.asList("u1"), "click");

		assertTrue(processor.handleEvent(event));
		assertEquals(Arrays.asList(event), handled);
		assertTrue(processor.removeEventHandler("onStat", handler));
		// With no onStat handler left, the event is not handled and the list stays at one entry.
		assertFalse(processor.handleEvent(event));
		assertEquals(1, handled.size());
	}
}

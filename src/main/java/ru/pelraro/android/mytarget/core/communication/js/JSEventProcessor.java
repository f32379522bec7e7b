/*
 * Dispatches JS events to handlers registered per event type string, keeping one ordered handler
 * list per type and calling each handler listed for the event's type.
 */
package ru.pelraro.android.mytarget.core.communication.js;

import java.util.ArrayList;
import java.util.HashMap;

import ru.pelraro.android.mytarget.core.communication.js.events.JSEvent;

public class JSEventProcessor {
	
	/**
	 * A type whose last handler is removed loses its key, so a present key normally has a
	 * non-empty list.
	 */
	private HashMap<String, ArrayList<JSEventHandler>> map;

	public JSEventProcessor() {
		map = new HashMap<String, ArrayList<JSEventHandler>>();
	}
	
	public boolean addEventHandler(String eventType, JSEventHandler eventHandler) {
		boolean result = true;
		
		if(map.containsKey(eventType)) {
			ArrayList<JSEventHandler> handlerList = map.get(eventType);
			// A handler already registered for this type is not added twice; the call then returns
			// false.
			if(!handlerList.contains(eventHandler)) {
				handlerList.add(eventHandler);
			} else {
				result = false;
			}
		} else {
			ArrayList<JSEventHandler> handlerList = new ArrayList<JSEventHandler>();
			handlerList.add(eventHandler);
			map.put(eventType, handlerList);
		}
		
		return result;
	}
	
	public void clear() {
		for (ArrayList<JSEventHandler> handlerList : map.values()) {
			handlerList.clear();
		}

		map.clear();
	}
	
	public boolean handleEvent(JSEvent event) {
		String eventType = event.getType();
		
		if(map.containsKey(eventType)) {
			ArrayList<JSEventHandler> handlerList = map.get(eventType);
			// Iterating a copy lets handlers add or remove handlers mid-dispatch; the contains
			// check skips one removed earlier in this pass, and handlers added mid-pass wait for
			// the next event.
			for (JSEventHandler eventHandler : new ArrayList<JSEventHandler>(handlerList)) {
				if(handlerList.contains(eventHandler)) {
					eventHandler.handle(event);
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public boolean removeEventHandler(String eventType, JSEventHandler eventHandler) {
		boolean result = false;
		
		if(map.containsKey(eventType)) {
			ArrayList<JSEventHandler> handlerList = map.get(eventType);
			result = handlerList.remove(eventHandler);
			// Dropping the empty list makes handleEvent return false for this type again.
			if(handlerList.isEmpty()) {
				map.remove(eventType);
			}
		}
		
		return result;
	}
}

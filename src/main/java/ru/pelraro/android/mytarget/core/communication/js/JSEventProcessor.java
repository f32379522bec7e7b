package ru.pelraro.android.mytarget.core.communication.js;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ru.pelraro.android.mytarget.core.communication.js.events.JSEvent;

/**
 * Keeps a list of handlers for each event type string. Handler lists are only created non-empty
 * and are removed once they become empty.
 */
public class JSEventProcessor {
	
	private HashMap map;

	public JSEventProcessor() {
		map = new HashMap();
	}
	
	/**
	 * Returns false and changes nothing if this handler is already registered for the type, so
	 * each handler runs at most once per event.
	 */
	public boolean addEventHandler(String eventType, JSEventHandler eventHandler) {
		boolean result = true;
		
		if(map.containsKey(eventType)) {
			ArrayList arrayList = (ArrayList) map.get(eventType);
			if(!arrayList.contains(eventHandler)) {
				arrayList.add(eventHandler);
			} else {
				result = false;
			}
		} else {
			ArrayList arrayList = new ArrayList();
			arrayList.add(eventHandler);
			map.put(eventType, arrayList);
		}
		
		return result;
	}
	
	public void clear() {
		Set set = map.entrySet();

		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			Map.Entry mapEntry = (Map.Entry) iterator.next();
			ArrayList handlerList = (ArrayList) mapEntry.getValue();
			handlerList.clear();
		}

		map.clear();
	}
	
	public boolean handleEvent(JSEvent event) {
		String eventType = event.getType();
		
		if(map.containsKey(eventType)) {
			ArrayList handlerList = (ArrayList) map.get(eventType);
			// Handlers are called on a copy, so a handler can add or remove handlers while events
			// are dispatched without breaking the loop.
			final ArrayList arrayList = new ArrayList(handlerList);
			
			for (Object o : arrayList) {
				JSEventHandler eventHandler = (JSEventHandler) o;
				if(handlerList.contains(eventHandler)) {
					eventHandler.handle(event);
				}
			}
			
			// True means handlers were registered for the type, not that any of them did
			// something.
			return true;
		}
		
		return false;
	}
	
	public boolean removeEventHandler(String eventType, JSEventHandler eventHandler) {
		boolean result = false;
		
		if(map.containsKey(eventType)) {
			ArrayList arrayList = (ArrayList) map.get(eventType);
			result = arrayList.remove(eventHandler);
			// Empty lists are dropped, so handleEvent returns false for types with no handlers
			// left.
			if(arrayList.isEmpty()) {
				map.remove(eventType);
			}
		}
		
		return result;
	}
}

/*
 * Event of type "onStat" carrying a raw stats list and an optional stat type, which stays null
 * with the one-argument constructor.
 */
package ru.pelraro.android.mytarget.core.communication.js.events;

import java.util.List;

public class JSStatEvent extends AbstractJSEvent {
	
	private String statType;
	private List stats;
	
	public JSStatEvent(List stats) {
		super("onStat");
		this.stats = stats;
	}
	
	public JSStatEvent(List stats, String statType) {
		super("onStat");
		this.stats = stats;
		this.statType = statType;
	}
	
	public String getStatType() {
		return statType;
	}
	
	public List getStats() {
		return stats;
	}
}

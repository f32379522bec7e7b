/*
 * Plain holder for a quest's id, the id of its event and its progress, set and read through bean
 * accessors.
 */
package ru.pelraro.games.BattleCore.social;

/**
 * A Play Games quest as the native side receives it.
 */
public class GoogleQuest {
	private String questId;
	private String eventId;
	/**
	 * Stays 0 until setGoogleProgress is called.
	 */
	private int googleProgress;

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getGoogleProgress() {
		return googleProgress;
	}

	public void setGoogleProgress(int googleProgress) {
		this.googleProgress = googleProgress;
	}
}

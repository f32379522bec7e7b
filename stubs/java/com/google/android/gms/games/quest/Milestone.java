/* Stand-in for Google Play services' quest Milestone: a quest's step, counted by an event. */
package com.google.android.gms.games.quest;

/**
 * Play services declares Milestone as an interface; this stub is a plain class whose values are
 * fixed when it is built.
 */
public class Milestone {
	private final String milestoneId;
	private final String eventId;
	private final long currentProgress;
	private final long targetProgress;
	private final int state;

	public Milestone(String milestoneId, String eventId, long currentProgress, long targetProgress, int state) {
		this.milestoneId = milestoneId;
		this.eventId = eventId;
		this.currentProgress = currentProgress;
		this.targetProgress = targetProgress;
		this.state = state;
	}

	public String getMilestoneId() {
		return milestoneId;
	}

	public String getEventId() {
		return eventId;
	}

	public long getCurrentProgress() {
		return currentProgress;
	}

	public long getTargetProgress() {
		return targetProgress;
	}

	public int getState() {
		return state;
	}
}

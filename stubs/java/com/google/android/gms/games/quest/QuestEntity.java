/* Stand-in for Google Play services' QuestEntity: a quest as the Play Games service keeps it. */
package com.google.android.gms.games.quest;

public class QuestEntity implements Quest {
	private final String questId;
	private final String name;
	private final int state;
	private final Milestone currentMilestone;

	public QuestEntity(String questId, String name, int state, Milestone currentMilestone) {
		this.questId = questId;
		this.name = name;
		this.state = state;
		this.currentMilestone = currentMilestone;
	}

	@Override
	public String getQuestId() {
		return questId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public Milestone getCurrentMilestone() {
		return currentMilestone;
	}
}

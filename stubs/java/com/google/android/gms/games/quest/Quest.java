/* Stand-in for Google Play services' Quest. */
package com.google.android.gms.games.quest;

public interface Quest {
	String getQuestId();

	String getName();

	int getState();

	Milestone getCurrentMilestone();
}

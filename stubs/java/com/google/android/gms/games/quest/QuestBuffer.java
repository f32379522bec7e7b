/* Stand-in for Google Play services' QuestBuffer: the quests a load gave. */
package com.google.android.gms.games.quest;

import java.util.ArrayList;

public class QuestBuffer extends ArrayList<Quest> {
	public void release() {
		clear();
	}
}

/* Stand-in for Google Play services' Quests API, over the quests the Play Games service keeps
 * (Games.quests). Claims and popups are written through android.util.Log under the tag "PlayGames". */
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;

import java.util.Arrays;

public class Quests {
	public static class LoadQuestsResult {
		private final QuestBuffer quests;

		LoadQuestsResult(QuestBuffer quests) {
			this.quests = quests;
		}

		public QuestBuffer getQuests() {
			return quests;
		}
	}

	/** The quests whose state is one of the selectors. */
	public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder, boolean forceReload) {
		// The stub ignores sortOrder and forceReload, while Play services sorts the loaded quests
		// by sortOrder.
		QuestBuffer buffer = new QuestBuffer();
		for (Quest quest : Games.quests) {
			for (int selector : questSelectors) {
				if (quest.getState() == selector) {
					buffer.add(quest);
				}
			}
		}
		return new PendingResult<LoadQuestsResult>(new LoadQuestsResult(buffer));
	}

	public PendingResult<LoadQuestsResult> loadByIds(GoogleApiClient client, boolean forceReload, String... questIds) {
		QuestBuffer buffer = new QuestBuffer();
		for (Quest quest : Games.quests) {
			if (Arrays.asList(questIds).contains(quest.getQuestId())) {
				buffer.add(quest);
			}
		}
		return new PendingResult<LoadQuestsResult>(new LoadQuestsResult(buffer));
	}

	/**
	 * The stub only logs the claim, while Play services' claim returns a pending result.
	 */
	public void claim(GoogleApiClient client, String questId, String milestoneId) {
		Games.write("claim " + questId + " " + milestoneId);
	}

	public void showStateChangedPopup(GoogleApiClient client, String questId) {
		Games.write("popup " + questId);
	}

	public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
		return Games.screen("QUESTS").putExtra("selectors", questSelectors);
	}

	public Intent getQuestIntent(GoogleApiClient client, String questId) {
		return Games.screen("QUEST").putExtra("questId", questId);
	}
}

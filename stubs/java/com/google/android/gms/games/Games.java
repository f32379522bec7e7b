/* Stand-in for Google Play services' Games. The Play Games service keeps the signed-in player's
 * data in memory, where a run or test puts it: the player (null while nobody is signed in), the
 * people they see and their quests. Writes (unlock, steps, score, event, claim) go through
 * android.util.Log under the tag "PlayGames". A screen's intent has the action
 * "com.google.android.gms.games.SHOW_<screen>". */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public final class Games {
	public static final Api API = new Api();

	public static Person player;
	public static final List<Person> people = new ArrayList<Person>();
	public static final List<Quest> quests = new ArrayList<Quest>();

	public static final Quests Quests = new Quests();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Events Events = new Events();

	public static class Achievements {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return screen("ACHIEVEMENTS");
		}

		public void unlock(GoogleApiClient client, String id) {
			write("unlock " + id);
		}

		public void setSteps(GoogleApiClient client, String id, int numSteps) {
			write("setSteps " + id + " " + numSteps);
		}
	}

	public static class Leaderboards {
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return screen("LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			write("submitScore " + leaderboardId + " " + score);
		}
	}

	public static class Events {
		public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
			write("increment " + eventId + " " + incrementAmount);
		}
	}

	public static Intent screen(String name) {
		return new Intent("com.google.android.gms.games.SHOW_" + name);
	}

	public static void write(String what) {
		Log.i("PlayGames", what);
	}
}

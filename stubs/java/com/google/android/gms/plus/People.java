/* Stand-in for Google Play services' People API, over the signed-in player and the people they
 * see, as the Play Games service keeps them (Games.player, Games.people). */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class People {
	public static class LoadPeopleResult {
		private final PersonBuffer personBuffer;

		LoadPeopleResult(PersonBuffer personBuffer) {
			this.personBuffer = personBuffer;
		}

		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public PersonBuffer getPersonBuffer() {
			return personBuffer;
		}
	}

	public Person getCurrentPerson(GoogleApiClient client) {
		return Games.player;
	}

	public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new PersonBuffer(Games.people)));
	}
}

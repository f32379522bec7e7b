package ru.pelraro.games.BattleCore.social;

/**
 * The social networks, with the ids the native side knows them by.
 */
public enum SocialNetId {
	FACEBOOK(1), VK(2), GOOGLEPLUS(3);

	private final int id;

	SocialNetId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * Null for an id that names no network.
	 */
	public static SocialNetId getByInt(int id) {
		for (SocialNetId value : values()) {
			if (value.id == id) {
				return value;
			}
		}
		return null;
	}
}

/* Stand-in for VK SDK's VKApi: the API sections the project calls, each giving its methods'
 * requests. */
package com.vk.sdk.api;

public class VKApi {
	private final String section;

	private VKApi(String section) {
		this.section = section;
	}

	public static VKApi friends() {
		return new VKApi("friends");
	}

	public static VKApi wall() {
		return new VKApi("wall");
	}

	public static VKApi users() {
		return new VKApi("users");
	}

	public VKRequest getAppUsers(VKParameters parameters) {
		return new VKRequest(section + ".getAppUsers", parameters);
	}

	public VKRequest repost(VKParameters parameters) {
		return new VKRequest(section + ".repost", parameters);
	}

	public VKRequest get(VKParameters parameters) {
		return new VKRequest(section + ".get", parameters);
	}
}

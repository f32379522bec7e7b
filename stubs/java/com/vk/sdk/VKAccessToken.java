/* Stand-in for VK SDK's VKAccessToken: the token and user id that VK's sign-in gave. */
package com.vk.sdk;

public class VKAccessToken {
	public final String accessToken;
	public final String userId;

	VKAccessToken(String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
	}
}

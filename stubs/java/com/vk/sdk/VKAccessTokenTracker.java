/* Stand-in for VK SDK's VKAccessTokenTracker: told by VKSdk when the access token changes. */
package com.vk.sdk;

public abstract class VKAccessTokenTracker {
	public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

	public void startTracking() {
		VKSdk.trackers.add(this);
	}
}

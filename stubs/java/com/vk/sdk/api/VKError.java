/* Stand-in for VK SDK's VKError: a failed VK call, with the response when there was one. */
package com.vk.sdk.api;

public class VKError {
	public final VKResponse response;

	public VKError(VKResponse response) {
		this.response = response;
	}
}

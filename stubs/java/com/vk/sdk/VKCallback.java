/* Stand-in for VK SDK's VKCallback: the outcome of a VK sign-in. */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
	void onResult(RESULT res);

	void onError(VKError error);
}

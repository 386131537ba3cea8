// Stand-in for the Vungle ad SDK's com.vungle.publisher.VungleInitListener (an ad service, not served).
package com.vungle.publisher;

public interface VungleInitListener {
	void onSuccess();

	void onFailure(Throwable throwable);
}

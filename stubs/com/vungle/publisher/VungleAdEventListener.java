// Stand-in for the Vungle ad SDK's com.vungle.publisher.VungleAdEventListener (an ad service, not served).
package com.vungle.publisher;

public interface VungleAdEventListener {
	void onAdStart(String placementReferenceId);

	void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);

	void onUnableToPlayAd(String placementReferenceId, String reason);
}

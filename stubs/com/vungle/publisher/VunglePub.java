// Stand-in for the Vungle ad SDK's com.vungle.publisher.VunglePub (an ad service, not served; no ad is
// fetched or shown). init succeeds unless the app id is empty; a placement given to a good init plays
// at once: start, then end as completed without a click. Anything else is unable to play.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();

	private final AdConfig globalAdConfig = new AdConfig();
	private final List<String> placements = new ArrayList<String>();
	private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId, String[] placementReferenceIds, VungleInitListener listener) {
		placements.clear();
		if (appId == null || appId.isEmpty()) {
			listener.onFailure(new IllegalArgumentException("empty app id"));
			return;
		}
		placements.addAll(Arrays.asList(placementReferenceIds));
		listener.onSuccess();
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public boolean isAdPlayable(String placementReferenceId) {
		return placements.contains(placementReferenceId);
	}

	public void playAd(String placementReferenceId, AdConfig adConfig) {
		for (VungleAdEventListener listener : listeners) {
			if (!isAdPlayable(placementReferenceId)) {
				listener.onUnableToPlayAd(placementReferenceId, "no ad for " + placementReferenceId);
				continue;
			}
			// Both callbacks run inside playAd here, while the real SDK shows the ad in its own
			// activity and calls the listeners later.
			listener.onAdStart(placementReferenceId);
			listener.onAdEnd(placementReferenceId, true, false);
		}
	}
}

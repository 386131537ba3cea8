/*
 * Bridges a Haxe caller to the Vungle publisher SDK. init starts the SDK for an app id and
 * placements, sets a static flag when init succeeds, and registers an ad listener that reports ad
 * start and end to the Haxe callback while holding a full wake lock during playback. playAd and
 * isAdPlayable delegate to the shared VunglePub instance, and isInited lets the caller poll until
 * the asynchronous init succeeds.
 */
package com.vungle;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import org.velritor.extension.Extension;
import org.velritor.lime.HaxeObject;

public class VungleExtension extends Extension {
	public static boolean inited = false;
	final static VunglePub vunglePub = VunglePub.getInstance();

	public static void init(final String incentivizedUserId, final String app_id, final String[] placement_list, final HaxeObject callback) {
		// Cleared on every call, so isInited reports false until this init's onSuccess runs; a
		// failed init leaves it false.
		inited = false;

		PowerManager pm = (PowerManager) mainContext.getSystemService(Context.POWER_SERVICE);
		// One lock per init call, shared by the listener below: acquired when an ad starts and
		// released when it ends, so the screen stays on during playback.
		final PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Vungle FULL_WAKE_LOCK");

		final VungleAdEventListener vungleListener = new VungleAdEventListener() {
			@Override
			public void onAdStart(String id) {
				callback.call0("_onAdStart");
				wakelock.acquire();
			}

			@Override
			public void onAdEnd(final String id, final boolean completed, final boolean isCTAClicked) {
				callback.call2("_onAdEnd", completed, isCTAClicked);
				wakelock.release();
			}

			@Override
			public void onAdAvailabilityUpdate(String id, boolean isAdAvailable) { }

			@Override
			public void onUnableToPlayAd(final String id, final String reason) {
				Log.v("cloud9", "Vungle onUnableToPlayAd : " + reason);
				// The ad may fail before it started, so the lock is not always held here
				if (wakelock.isHeld()) {
					wakelock.release();
				}
			}
		};

		// Reads placement_list[0], so an empty array throws here before the SDK is asked to init.
		Log.v("cloud9", "Vungle init start " + app_id + "/" + placement_list[0]);
		vunglePub.init(mainActivity, app_id, placement_list,
				new VungleInitListener() {
					@Override
					public void onSuccess() {
						Log.v("cloud9", "Vungle init onSuccess");

						// Attach the user id used for incentivized rewards
						AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
						// playAd passes this same global config, so every later ad carries this
						// user id.
						globalAdConfig.setIncentivizedUserId(incentivizedUserId);
						Log.v("cloud9", "Vungle globalAdConfig init onSuccess");
						inited = true;
					}

					@Override
					public void onFailure(Throwable throwable) {
						Log.v("cloud9", "Vungle init onFailure : " + throwable);
					}

				}
		);
		// Registered right after init is requested, without waiting for its result.
		vunglePub.clearAndSetEventListeners(vungleListener);
	}

	public static void playAd(final String placement_id) {
		Log.v("cloud9", "Vungle play ad/incentivizedUserId " + placement_id + "/" + vunglePub.getGlobalAdConfig().getIncentivizedUserId());
		vunglePub.playAd(placement_id, vunglePub.getGlobalAdConfig());
	}

	public static boolean isAdPlayable(final String placement_id) {
		return vunglePub.isAdPlayable(placement_id);
	}

	public static boolean isInited() {
		return inited;
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {
	}

}

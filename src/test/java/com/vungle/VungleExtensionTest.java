/*
 * Drives VungleExtension against the VunglePub stub. The stub's init fails only on an empty app
 * id, and its playAd calls start and then end before returning. Game records each callback
 * together with the state of the newest wake lock at that moment. That record shows the lock is
 * taken after _onAdStart, held through _onAdEnd and released once playAd returns. A fresh activity
 * is started before each test so the extension has its activity and context.
 */
package com.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import com.dorlavan.cloud9.MainActivity;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.velritor.lime.HaxeObject;

@RunWith(RobolectricTestRunner.class)
public class VungleExtensionTest {
	/** The game side: notes each call and whether the ad's wake lock was held then. */
	public static class Game {
		public final List<String> calls = new ArrayList<>();

		public void _onAdStart() {
			calls.add("_onAdStart held=" + lock().isHeld());
		}

		public void _onAdEnd(boolean completed, boolean ctaClicked) {
			calls.add("_onAdEnd " + completed + " " + ctaClicked + " held=" + lock().isHeld());
		}

		/**
		 * The wake lock created last by any PowerManager in the test, so it is the ad's lock only
		 * if nothing else made one after it.
		 */
		private PowerManager.WakeLock lock() {
			return ShadowPowerManager.getLatestWakeLock();
		}
	}

	private final Game game = new Game();

	@Before
	public void startGame() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void initSetsTheUserIdAndPlayAdHoldsTheWakeLockWhilePlaying() {
		assertFalse(VungleExtension.isAdPlayable("REWARD-1"));
		VungleExtension.init("user-42", "app-1", new String[] {"REWARD-1"}, new HaxeObject(game));
		assertTrue(VungleExtension.isInited());
		assertEquals("user-42", VunglePub.getInstance().getGlobalAdConfig().getIncentivizedUserId());
		assertTrue(VungleExtension.isAdPlayable("REWARD-1"));

		VungleExtension.playAd("REWARD-1");
		assertEquals(Arrays.asList("_onAdStart held=false", "_onAdEnd true false held=true"), game.calls);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void failedInitStaysNotInited() {
		VungleExtension.init("user-42", "app-1", new String[] {"REWARD-1"}, new HaxeObject(game));
		// The stub fails this init because the app id is empty, and the extension must then report
		// not inited even after the earlier success; the stub also clears its placements on every
		// init, so nothing is playable.
		VungleExtension.init("user-42", "", new String[] {"REWARD-1"}, new HaxeObject(game));
		assertFalse(VungleExtension.isInited());
		assertFalse(VungleExtension.isAdPlayable("REWARD-1"));
	}

	@Test
	public void anAdThatCannotPlayTellsTheGameNothingAndHoldsNoLock() {
		VungleExtension.init("user-42", "app-1", new String[] {"REWARD-1"}, new HaxeObject(game));
		// OTHER was not given to init, so the stub reports that it is unable to play and the game
		// gets no callback.
		VungleExtension.playAd("OTHER");
		assertTrue(game.calls.isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}

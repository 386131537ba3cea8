/*
 * Checks each AndroidUtil call against Robolectric's shadows after a MainActivity start, which
 * gives AndroidUtil its activity and context. The calls cover the StatFs figures registered for
 * the data directory, the manifest's version name, Build's model, the decor view's system UI flags
 * and the shared preferences.
 */
package org.velritor.extension.androidutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.dorlavan.cloud9.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
	private MainActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void remainLocalMemoryIsTheDataPartitionsFreeBytesPastTwoGigabytes() {
		// Registers 2000000 blocks in total, 1000000 free and 1000000 available, so the expected
		// string is 1000000 × BLOCK_SIZE bytes written as a decimal long.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
		assertEquals(Long.toString(1000000L * ShadowStatFs.BLOCK_SIZE), AndroidUtil.getCurrentRemainLocalMemory());
	}

	@Test
	public void projectVersionIsTheManifestsVersionName() {
		assertEquals("1.0", AndroidUtil.getProjectVersion());
	}

	@Test
	public void phoneStateGivesTheModel() {
		ShadowBuild.setModel("Pixel 9");
		assertEquals("MODEL - Pixel 9", AndroidUtil.getPhoneState());
	}

	@Test
	public void finishAppFinishesTheActivitiesBeforeTheProcessEnds() {
		// On a JVM past 8, runFinalizersOnExit is gone: the call stops there, before System.exit.
		assertThrows(NoSuchMethodError.class, AndroidUtil::finishApp);
		// The activity is already finishing when the call throws, so finishing the activities
		// comes before the steps that end the process.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hideSystemBarSetsTheImmersiveStickyFlags() {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(0);
		AndroidUtil.hideSystemBar();
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
	}

	@Test
	public void aStoredBooleanReadsBackAndKeepsTheOtherKeys() {
		// The key reads true before any write, so an absent key defaults to true; the later write
		// to sound must leave notification false.
		assertTrue(AndroidUtil.getSharedPreferenceBoolean("notification"));
		AndroidUtil.setSharedPreferenceBoolean("notification", false);
		assertFalse(AndroidUtil.getSharedPreferenceBoolean("notification"));
		AndroidUtil.setSharedPreferenceBoolean("sound", false);
		assertFalse(AndroidUtil.getSharedPreferenceBoolean("notification"));
		assertFalse(AndroidUtil.getSharedPreferenceBoolean("sound"));
	}
}

/*
 * Checks what MainActivity does when it starts under Robolectric. It puts the decor view into
 * immersive sticky mode and restores that mode when the flags are cleared. It subscribes to a
 * topic unless the stored notification preference is false, and it hands out the Firebase instance
 * token. Topic changes are read from the FirebaseMessaging stub's log, so each check reads the
 * newest line after a fresh activity start.
 */
package com.dorlavan.cloud9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.velritor.extension.androidutil.AndroidUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The six flags MainActivity is expected to set at start, the same set that
	 * AndroidUtil.hideSystemBar sets in AndroidUtilTest.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Test
	public void startIsImmersiveAndStaysSoWhenTheStatusBarComesBack() {
		View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		// A non-zero value is left as it is: only a change to 0 brings the immersive flags back.
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());

		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
	}

	@Test
	public void startSubscribesToTheTopicUnlessNotificationsAreOff() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("subscribed to hit5, topics: [hit5]", lastTopicChange());

		AndroidUtil.setSharedPreferenceBoolean("notification", false);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("unsubscribed from hit5, topics: []", lastTopicChange());
	}

	@Test
	public void getTokenGivesTheInstanceToken() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(MainActivity.getToken());
		assertEquals(FirebaseInstanceId.getInstance().getToken(), MainActivity.getToken());
	}

	private static String lastTopicChange() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseMessaging");
		return logs.get(logs.size() - 1).msg;
	}
}

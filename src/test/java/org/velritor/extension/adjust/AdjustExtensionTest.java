/*
 * Checks what AdjustExtension hands to the Adjust SDK by reading the SDK's offline package queue
 * from the app's files instead of any network. Each test calls init, pauses and resumes the
 * activity when it needs a session, and waits in queued() for the packages it expects. startGame
 * grants the network permissions and starts the activity. It then sets teardown so each test
 * begins with fresh SDK state, with packages sent to a closed local port.
 */
package org.velritor.extension.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;
import com.dorlavan.cloud9.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdjustExtensionTest {
	private static final String APP_TOKEN = "abcdefghijkl";

	private Application app;
	private ActivityController<MainActivity> game;

	@Before
	public void startGame() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		game = Robolectric.buildActivity(MainActivity.class).setup();
		// The SDK's own setting: start anew, and send to a closed port on this machine, so that
		// every package stays in the SDK's offline queue.
		AdjustTestOptions options = new AdjustTestOptions();
		options.context = app;
		options.teardown = true;
		options.baseUrl = "https://localhost:1";
		Adjust.setTestOptions(options);
	}

	@Test
	public void initForTestStartsASandboxSessionOnResume() throws Exception {
		AdjustExtension.init("uid", APP_TOKEN, true);
		// The session package is made only on a resume after init, so this pause and resume is
		// what makes /session appear.
		game.pause().resume();
		assertEquals("sandbox", queued("/session", 1).get(0).get("environment"));
	}

	@Test
	public void initOtherwiseIsProduction() throws Exception {
		AdjustExtension.init("uid", APP_TOKEN, false);
		game.pause().resume();
		assertEquals("production", queued("/session", 1).get(0).get("environment"));
	}

	@Test
	public void trackEventQueuesTheEvent() throws Exception {
		AdjustExtension.init("uid", APP_TOKEN, true);
		AdjustExtension.trackEvent("evt001");
		assertEquals("evt001", queued("/event", 1).get(0).get("event_token"));
	}

	@Test
	public void trackRevenueSendsRevenueCurrencyAndOnlyANonEmptyOrderId() throws Exception {
		AdjustExtension.init("uid", APP_TOKEN, true);
		AdjustExtension.trackRevenue("rev001", "", 0.99f, "EUR");
		AdjustExtension.trackRevenue("rev002", "order-7", 2.5f, "USD");
		List<Map<String, String>> events = queued("/event", 2);
		// Revenue is written with five decimals: 0.99f gives "0.99000".
		assertEquals("0.99000", events.get(0).get("revenue"));
		assertEquals("EUR", events.get(0).get("currency"));
		// The empty order id from the first call must not turn into a deduplication_id parameter.
		assertFalse(events.get(0).containsKey("deduplication_id"));
		assertEquals("USD", events.get(1).get("currency"));
		assertEquals("order-7", events.get(1).get("deduplication_id"));
	}

	/** Waits for the SDK's offline queue to hold count packages for path, and gives their parameters. */
	private List<Map<String, String>> queued(String path, int count) throws Exception {
		File queue = new File(app.getFilesDir(), "AdjustIoPackageQueue");
		// 200 tries of 100 ms each give the SDK about 20 seconds before the test fails.
		for (int tries = 0; tries < 200; tries++) {
			Thread.sleep(100);
			List<Map<String, String>> found = new ArrayList<>();
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(queue))) {
				for (Object item : (List<?>) in.readObject()) {
					ActivityPackage activityPackage = (ActivityPackage) item;
					// Packages for other paths are skipped; for example, a /session package does
					// not count toward the /event packages.
					if (path.equals(activityPackage.getPath())) {
						found.add(activityPackage.getParameters());
					}
				}
			} catch (java.io.IOException notWrittenYet) {
				continue;
			}
			// The check uses >=, so extra packages for the same path still pass; found keeps the
			// queue's order, so index 0 is the first package queued.
			if (found.size() >= count) {
				return found;
			}
		}
		fail("no " + path + " package queued");
		// fail throws, so this return is never reached; Java still requires it.
		return null;
	}
}

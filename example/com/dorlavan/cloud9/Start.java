// The start (not a test): plays the game engine's part under Robolectric and no more. It grants the
// manifest's install-time permissions, starts MainActivity, calls each extension the way the game does
// and prints what comes back and every HaxeObject callback. AndroidUtil.finishApp is left out: it ends
// the process.
package com.dorlavan.cloud9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;
import com.vungle.VungleExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.velritor.extension.adjust.AdjustExtension;
import org.velritor.extension.androidutil.AndroidUtil;
import org.velritor.extension.networkutil.NetworkChangeReceiver;
import org.velritor.lime.HaxeObject;

/**
 * The Robolectric runner gives an Android environment on the JVM built from the app's manifest, so
 * the single start() below runs as a test method and prints instead of asserting.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The game side of the HaxeObject callbacks. */
	public static class Game {
		public void _onAdStart() {
			System.out.println("callback _onAdStart");
		}

		public void _onAdEnd(boolean completed, boolean ctaClicked) {
			System.out.println("callback _onAdEnd completed=" + completed + " ctaClicked=" + ctaClicked);
		}

		public void _onReceive(int status) {
			System.out.println("callback _onReceive status=" + status);
		}
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, read back from the package info, so code
		// that checks permissions at run time sees them as held.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Called before any activity exists, so it shows what getToken gives without MainActivity
		// having gone through onCreate.
		print("MainActivity.getToken before start", MainActivity.getToken());
		// setup() takes the activity through create, start, postCreate, resume and visible, so
		// everything MainActivity does at start, such as the system UI flags and the topic
		// subscription, is in place for the reads below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View decor = controller.get().getWindow().getDecorView();
		// Printed in hex so the separate SYSTEM_UI_FLAG bits can be read off the value.
		print("system ui flags at start", Integer.toHexString(decor.getSystemUiVisibility()));
		// Clearing the flags and dispatching the change imitates the status bar coming back;
		// MainActivityTest expects MainActivity to restore the immersive flags then, and the next
		// print shows whether it did.
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		print("system ui flags after the status bar came back", Integer.toHexString(decor.getSystemUiVisibility()));
		// Topic changes are seen only through the newest line the FirebaseMessaging stub logged
		// under its tag; lastLog throws if nothing was logged yet.
		print("topic at start", lastLog("FirebaseMessaging"));
		// Each call's effect is read from the log line it writes, and the order unsubscribe then
		// subscribe leaves the topic subscribed at the end.
		MainActivity.unsubscribeFirebaseTopic();
		print("MainActivity.unsubscribeFirebaseTopic", lastLog("FirebaseMessaging"));
		MainActivity.subscribeFirebaseTopic();
		print("MainActivity.subscribeFirebaseTopic", lastLog("FirebaseMessaging"));
		print("MainActivity.getToken", MainActivity.getToken());

		// The device's data partition: this machine's own figures, in StatFs's blocks.
		File disk = new File(".").getAbsoluteFile();
		// registerStats takes block counts as ints, hence the division by BLOCK_SIZE and the cast;
		// on a disk with more blocks than Integer.MAX_VALUE the cast does not keep the count.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
				(int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		// Reads the figures registered just above for the data directory; AndroidUtilTest expects
		// a decimal string of bytes.
		print("AndroidUtil.getCurrentRemainLocalMemory", AndroidUtil.getCurrentRemainLocalMemory());
		print("AndroidUtil.getProjectVersion", AndroidUtil.getProjectVersion());
		print("AndroidUtil.getPhoneState", AndroidUtil.getPhoneState());
		// Flags are cleared first so the hex printed next holds only what hideSystemBar sets.
		decor.setSystemUiVisibility(0);
		AndroidUtil.hideSystemBar();
		print("AndroidUtil.hideSystemBar, flags", Integer.toHexString(decor.getSystemUiVisibility()));
		// Stored as false, then read back; the never-written key sound shows the default for an
		// absent key, which AndroidUtilTest finds to be true.
		AndroidUtil.setSharedPreferenceBoolean("notification", false);
		print("AndroidUtil.getSharedPreferenceBoolean notification", AndroidUtil.getSharedPreferenceBoolean("notification"));
		print("AndroidUtil.getSharedPreferenceBoolean sound (missing)", AndroidUtil.getSharedPreferenceBoolean("sound"));

		// Adjust's own setting keeps its packages on this machine: a closed local port, so they queue.
		AdjustTestOptions options = new AdjustTestOptions();
		options.baseUrl = "https://localhost:1";
		Adjust.setTestOptions(options);
		// init has to come before the pause and resume: the SDK makes its /session package when
		// the activity resumes after init, as AdjustExtensionTest shows; true picks the sandbox
		// environment.
		AdjustExtension.init("cloud9-user", "abcdefghijkl", true);
		controller.pause().resume();
		AdjustExtension.trackEvent("evt001");
		AdjustExtension.trackRevenue("rev001", "", 0.99f, "EUR");
		AdjustExtension.trackRevenue("rev002", "order-7", 2.5f, "USD");
		// The SDK writes its queue from its own threads, so this fixed wait gives it time, where
		// AdjustExtensionTest polls; if the file is still missing, FileInputStream throws and the
		// run stops here.
		Thread.sleep(3000);
		// AdjustIoPackageQueue is the SDK's serialized list of ActivityPackage objects, read back
		// with the SDK's own class.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), "AdjustIoPackageQueue")))) {
			for (Object item : (List<?>) in.readObject()) {
				ActivityPackage queued = (ActivityPackage) item;
				// A parameter that is absent prints as null; for example rev001, whose order id
				// was empty, shows null for deduplication_id.
				print("Adjust queued " + queued.getPath(), queued.getParameters().get("environment") + " "
						+ queued.getParameters().get("event_token") + " " + queued.getParameters().get("revenue") + " "
						+ queued.getParameters().get("currency") + " " + queued.getParameters().get("deduplication_id"));
			}
		}

		// The same Game serves both the Vungle callbacks and the network callback below.
		HaxeObject game = new HaxeObject(new Game());
		// Before init no placement is known, so this prints false.
		print("VungleExtension.isAdPlayable before init", VungleExtension.isAdPlayable("REWARD-1"));
		VungleExtension.init("cloud9-user", "cloud9-app", new String[] {"REWARD-1"}, game);
		print("VungleExtension.isInited", VungleExtension.isInited());
		print("VungleExtension.isAdPlayable", VungleExtension.isAdPlayable("REWARD-1"));
		// With the VunglePub stub the ad starts and ends inside this call, so both callbacks print
		// before the next line; VungleExtensionTest expects the wake lock to be held only between
		// them.
		VungleExtension.playAd("REWARD-1");
		print("wake lock held after the ad", ShadowPowerManager.getLatestWakeLock().isHeld());

		// Broadcast delivery is posted to the main looper, and idle() runs it, so _onReceive
		// prints NetworkUtil's 0, 1 or 2 before the test ends.
		NetworkChangeReceiver.setCBConnectivityChange(game);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the newest message logged under tag and throws IndexOutOfBoundsException when none was
	 * logged.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	private static void print(String call, Object result) {
		System.out.println(call + ": " + result);
	}
}

/*
 * Gathers small Android device helpers for the Haxe side: free space on the data partition, the
 * app's version name, a device model string, app shutdown, and full-screen system UI flags chosen
 * by API level. It also stores boolean flags in a private SharedPreferences file named "pref",
 * which the setter and getter share.
 */
package org.velritor.extension.androidutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;

import org.velritor.extension.Extension;

public class AndroidUtil extends Extension {

	/**
	 * Returns the bytes available to the app on the data partition as a decimal string; for
	 * example, 1,000,000 available blocks of 4096 bytes give "4096000000".
	 */
	public static String getCurrentRemainLocalMemory() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize, availableBlocks;
		
		// The long getters exist from API 18. Older systems use the int getters, whose results are
		// widened into the long locals, so the product below is computed in long.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		long remainAllMemBytes = availableBlocks * blockSize;
		return Long.toString(remainAllMemBytes);
	}
	
	/**
	 * Returns this package's versionName from the package manager, or the empty string if the
	 * lookup throws NameNotFoundException.
	 */
	public static String getProjectVersion() {
		String version = "";
		try {
			version = Extension.mainContext.getPackageManager().getPackageInfo(Extension.mainContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return version;
	}
	
	/**
	 * Only the model goes into the returned string, as "MODEL - " followed by Build.MODEL; the
	 * other build fields are only written to the log.
	 */
	public static String getPhoneState()
	{
		String state = "MODEL - " + android.os.Build.MODEL;
		Log.i("PhoneState", "BOARD = " + android.os.Build.BOARD);
		Log.i("PhoneState", "BRAND = " + android.os.Build.BRAND);
		Log.i("PhoneState", "CPU_ABI = " + android.os.Build.CPU_ABI);
		Log.i("PhoneState", "DEVICE = " + android.os.Build.DEVICE);
		Log.i("PhoneState", "DISPLAY = " + android.os.Build.DISPLAY);
		Log.i("PhoneState", "FINGERPRINT = " + android.os.Build.FINGERPRINT);
		Log.i("PhoneState", "HOST = " + android.os.Build.HOST);
		Log.i("PhoneState", "ID = " + android.os.Build.ID);
		Log.i("PhoneState", "MANUFACTURER = " + android.os.Build.MANUFACTURER);
		Log.i("PhoneState", "MODEL = " + android.os.Build.MODEL);
		Log.i("PhoneState", "PRODUCT = " + android.os.Build.PRODUCT);
		Log.i("PhoneState", "TAGS = " + android.os.Build.TAGS);
		Log.i("PhoneState", "TYPE = " + android.os.Build.TYPE);
		Log.i("PhoneState", "USER = " + android.os.Build.USER);
		Log.i("PhoneState", "VERSION.RELEASE = " + android.os.Build.VERSION.RELEASE);

		return state;
	}

	public static void finishApp() {
		// Finishes this activity and those below it in the same task, then ends the process with
		// exit status 0.
		mainActivity.finishAffinity();
		System.runFinalizersOnExit(true);
		System.exit(0);
	}

	public static void hideSystemBar() {
		// These key checks only affect the branch for API 16 to 18.
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

		View decorView = mainActivity.getWindow().getDecorView();

		// From KitKat the navigation bar is hidden too, and sticky immersive mode hides swiped-in
		// bars again by itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			);
		} else if (hasBackKey && hasHomeKey && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
			decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LOW_PROFILE |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LOW_PROFILE |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public static void setSharedPreferenceBoolean(final String key, final boolean val) {
		SharedPreferences pref = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Only this key changes; the other keys in "pref" are kept.
		editor.putBoolean(key, val);
		boolean result = editor.commit(); // Co the doi kieu int, float, ...
		// commit writes synchronously; its result, true on success, is only logged and not
		// returned.
		Log.v("AndroidUtil", "setSharedPreferenceBoolean result: " + result);
		Log.v("AndroidUtil", "setSharedPreferenceBoolean key: " + key + ", val: " + val);
	}
	public static boolean getSharedPreferenceBoolean(final String key) {
		SharedPreferences pref = mainActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// A key that was never stored reads as true, so a flag counts as on until it is set to
		// false.
		boolean curVal = pref.getBoolean(key, true);
		Log.v("AndroidUtil", "getSharedPreferenceBoolean key: " + key + ", curVal: " + curVal);
		return curVal;
	}

}

/*
 * Turns the active network reported by ConnectivityManager into the game's status code: 0, 1 or 2.
 * It reaches the system service through the mainContext that the Extension base holds, so
 * mainContext must be set before the first call, or the service lookup throws
 * NullPointerException.
 */
package org.velritor.extension.networkutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.velritor.extension.Extension;

public class NetworkUtil extends Extension {
	private static final int TYPE_NOT_CONNECTED = 0;
	private static final int TYPE_WIFI = 1;
	private static final int TYPE_MOBILE = 2;

	/**
	 * 0 when not connected, 1 on Wi-Fi, 2 on mobile data.
	 */
	public static int getConnectivityStatus() {
		ConnectivityManager cm = (ConnectivityManager) mainContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A connected network of any other type, such as Ethernet, skips both checks and falls
		// through to 0, the same code as no network.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return TYPE_MOBILE;
			}
		}
		return TYPE_NOT_CONNECTED;
	}
}

/*
 * On each broadcast, reads the connectivity status from NetworkUtil and passes it to the Haxe
 * callback in a static field; until setCBConnectivityChange stores a callback, broadcasts are
 * dropped.
 */
package org.velritor.extension.networkutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.velritor.lime.HaxeObject;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static HaxeObject callback;

	public static void setCBConnectivityChange(HaxeObject callback) {
		NetworkChangeReceiver.callback = callback;
    }
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		int status = NetworkUtil.getConnectivityStatus();
		if (callback != null)
		{
			callback.call1("_onReceive", status);
		}
	}
}

/*
 * Sends the connectivity broadcast after MainActivity starts and checks the status codes that
 * NetworkChangeReceiver passes to the game's _onReceive through HaxeObject. The active network is
 * set on the ConnectivityManager shadow before each broadcast. Each broadcast is then followed by
 * idling the main looper, because delivery is posted there.
 */
package org.velritor.extension.networkutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorlavan.cloud9.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velritor.lime.HaxeObject;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
	public static class Game {
		public final List<Integer> statuses = new ArrayList<>();

		public void _onReceive(int status) {
			statuses.add(status);
		}
	}

	@Test
	public void aConnectivityBroadcastGivesTheGameTheStatus() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no callback set, the broadcast must go through without throwing, and nothing is
		// recorded.
		NetworkChangeReceiver.setCBConnectivityChange(null);
		broadcast(activity);

		Game game = new Game();
		NetworkChangeReceiver.setCBConnectivityChange(new HaxeObject(game));
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		broadcast(activity);
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		broadcast(activity);
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		broadcast(activity);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		broadcast(activity);

		// A connected Wi-Fi network gives 1 and a connected mobile network gives 2; a disconnected
		// Wi-Fi network and no network both give 0, matching NetworkUtil.getConnectivityStatus.
		assertEquals(Arrays.asList(1, 2, 0, 0), game.statuses);
	}

	private static NetworkInfo network(int type, NetworkInfo.State state) {
		// Keeps the detailed state in line with state; isConnected, which NetworkUtil checks,
		// follows state.
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
	}

	private static void broadcast(Context context) {
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

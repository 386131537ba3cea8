// Stand-in for the game engine's org.velritor.extension.Extension, which no registry serves: the base
// of the Java extensions, with the activity and context that the engine hands them.
package org.velritor.extension;

import android.app.Activity;
import android.content.Context;

public class Extension {
	public static Activity mainActivity;
	public static Context mainContext;

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}
}

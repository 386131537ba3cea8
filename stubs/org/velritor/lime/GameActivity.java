// Stand-in for the game engine's org.velritor.lime.GameActivity, which no registry serves: a plain
// Activity that hands itself to the extensions before the subclass's own onCreate code runs.
package org.velritor.lime;

import android.app.Activity;
import android.os.Bundle;

import org.velritor.extension.Extension;

public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Extension.mainActivity = this;
		Extension.mainContext = this;
	}
}

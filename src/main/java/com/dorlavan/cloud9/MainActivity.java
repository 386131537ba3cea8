/*
 * MainActivity, on creation, reads a stored notification setting and subscribes to or unsubscribes
 * from one Firebase messaging topic. It then caches the current Firebase token in a static field
 * for getToken. On KitKat and later it also keeps the window in sticky immersive fullscreen. The
 * static subscribe and unsubscribe methods share the topic name and need no activity instance.
 */
package com.dorlavan.cloud9;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.velritor.lime.GameActivity;

public class MainActivity extends GameActivity
{
	
	/**
	 * Stays null until onCreate first runs; it is refreshed on each onCreate.
	 */
	private static String token;

    private static String firebaseTopic = "hit5";

	public MainActivity()
	{
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // A missing "notification" key counts as enabled, so a fresh install subscribes.
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        //check whether the user has enabled notifications

        if(prefs.getBoolean("notification", true)){
            subscribeFirebaseTopic();
        }else{
            unsubscribeFirebaseTopic();
        }

		//check for already registered token
		token = FirebaseInstanceId.getInstance().getToken();

		// IMMERSIVE_STICKY and the other immersive flags need API 19, so older devices keep the
		// default system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
			{
				@Override
				public void onSystemUiVisibilityChange(int visibility)
				{
					// re-apply immersive mode once the status bar becomes visible again
					if ((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
					{
						decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
					}
				}
			});
		}
		
	}

    public static void unsubscribeFirebaseTopic(){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(firebaseTopic);
    }
    /**
     * The returned Task is ignored, so a failed subscription goes unnoticed here.
     */
    public static void subscribeFirebaseTopic(){
        FirebaseMessaging.getInstance().subscribeToTopic(firebaseTopic);
    }
	public static String getToken(){
		return token;
	}
}

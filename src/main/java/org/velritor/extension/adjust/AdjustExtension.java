/*
 * Sets up the Adjust attribution SDK and sends tracked events to it. init picks the sandbox
 * environment when isTest is set and production otherwise, attaches empty success and failure
 * listeners, and enables sending in the background. It then starts the SDK and registers activity
 * callbacks that forward resume and pause to Adjust. trackEvent and trackRevenue build an event
 * from a token and hand it to Adjust.trackEvent.
 */
package org.velritor.extension.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

import org.velritor.extension.Extension;

public class AdjustExtension extends Extension {
	private static String TAG = "Adjust";
	
	public static void init(final String uid, final String appToken, final boolean isTest){
		String environment = "production";

		if ( isTest )
		{
			environment = AdjustConfig.ENVIRONMENT_SANDBOX;
		}
		
		// Initialize the AdjustConfig object.
		AdjustConfig config = new AdjustConfig(mainActivity, appToken, environment);
		
		// Set an event listener for successfully tracked events.
        config.setOnEventTrackingSucceededListener( new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
            }
        });

        // Set an event listener for failed tracked events.
        config.setOnEventTrackingFailedListener( new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
            }
        });

        // Set an event listener for successfully tracked sessions.
        config.setOnSessionTrackingSucceededListener( new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
            }
        });

         // Set an event listener for failed tracked sessions.
        config.setOnSessionTrackingFailedListener( new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
            }
        });
		
		// allow sending while the app is in background
		config.setSendInBackground( true );
		
		// Initialize the Adjust tracker with our configuration.
		Adjust.onCreate( config );
		
		AdjustLifecycleCallbacks lifecycleCallbacks = new AdjustLifecycleCallbacks();
		// Callbacks fire only for lifecycle changes after registration. Every init call adds
		// another instance, so after a repeated init each resume and pause is forwarded once per
		// registration.
		mainActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}
	
    public static void trackEvent(final String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
		Adjust.trackEvent(event);
    }
	
	/**
	 * Revenue and currency are always set; the order id is set only when orderId is not the empty
	 * string. Example: ("tok", "", 0.99f, "EUR") sends 0.99 EUR with no order id. A null orderId
	 * is not equal to "", so it is passed to setOrderId.
	 */
	public static void trackRevenue(final String eventToken, final String orderId, final float revenue, final String currency) {
		AdjustEvent event = new AdjustEvent(eventToken);
		event.setRevenue(revenue, currency);
		if (!"".equals(orderId)) event.setOrderId(orderId);
		Adjust.trackEvent(event);
	}


	/**
	 * Forwards only the resume and pause of each activity in the application to Adjust session
	 * tracking; the other callbacks do nothing.
	 */
	private static final class AdjustLifecycleCallbacks
    implements Application.ActivityLifecycleCallbacks {
@Override public void onActivityCreated(final Activity activity,
        final Bundle bundle) { }
@Override public void onActivityStarted(final Activity activity) { }
@Override public void onActivityResumed(final Activity activity) {
    Adjust.onResume();
}
@Override public void onActivityPaused(final Activity activity) {
    Adjust.onPause();
}
@Override public void onActivityStopped(final Activity activity) { }
@Override public void onActivitySaveInstanceState(final Activity activity,
        final Bundle bundle) { }
@Override public void onActivityDestroyed(final Activity activity) { }
}
}

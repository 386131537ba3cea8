// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging, whose client needs Google
// Play services and Google's push servers: keeps the set of subscribed topics and logs each change.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
	private static final String TAG = "FirebaseMessaging";
	private static final FirebaseMessaging instance = new FirebaseMessaging();

	private final Set<String> topics = new HashSet<String>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public synchronized void subscribeToTopic(String topic) {
		// Takes any topic name; Firebase throws IllegalArgumentException on an invalid one.
		topics.add(topic);
		Log.i(TAG, "subscribed to " + topic + ", topics: " + topics);
	}

	public synchronized void unsubscribeFromTopic(String topic) {
		topics.remove(topic);
		Log.i(TAG, "unsubscribed from " + topic + ", topics: " + topics);
	}
}

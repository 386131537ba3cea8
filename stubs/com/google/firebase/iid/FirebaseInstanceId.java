// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId, whose client needs Google Play
// services and Google's push servers: the instance token is made on the first call and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private String token;

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		if (token == null) {
			// Never null here; Firebase's gives null until one exists.
			token = UUID.randomUUID().toString();
		}
		return token;
	}
}

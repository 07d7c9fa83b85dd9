// Stand-in for Firebase Instance ID (firebase-iid), see FirebaseInstanceId: what getInstanceId gives.
package com.google.firebase.iid;

/**
 * This is a class without getId; in firebase-iid InstanceIdResult is an interface.
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

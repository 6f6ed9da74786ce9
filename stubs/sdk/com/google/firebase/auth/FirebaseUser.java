// Stand-in for Firebase Auth's FirebaseUser: the uid and the provider it signed in with.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return providerId;
    }
}

// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
// No remote values are fetched here: every key answers the empty default.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}

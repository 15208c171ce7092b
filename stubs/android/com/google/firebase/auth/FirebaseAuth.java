// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry here serves.
// Every sign-in succeeds at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    public static FirebaseAuth getInstance() {
        // Returns a new instance each call; Firebase returns one shared instance.
        return new FirebaseAuth();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forResult(new AuthResult());
    }
}

package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication, which no registry here serves: holds the signed-in user in
 * this process. The stand-in sign-in screen of com.firebase.ui.auth signs users in.
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Null while signed out.
     */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the user of this address; the same address always gets the same uid.
     */
    public synchronized FirebaseUser signIn(String email) {
        currentUser = new FirebaseUser(email);
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}

package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Stand-in for the Firebase Realtime Database, which no registry here serves: one JSON tree in
 * this process in place of the server. What is written under a path is what later reads return.
 */
public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * A reference to a path such as "users/abc/items"; empty segments are ignored.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}

package com.google.firebase.database;

/**
 * Stand-in for the Firebase listener of database reads.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's ValueEventListener: hears the value of a location
 * (called on the main looper).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

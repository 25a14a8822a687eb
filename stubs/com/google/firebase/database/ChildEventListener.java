package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's ChildEventListener: hears of the children of a
 * location being added, changed or removed (called on the main looper).
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}

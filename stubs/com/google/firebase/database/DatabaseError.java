package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's DatabaseError. The in-memory tree has no rules or
 * connection to lose, so the stand-in never cancels a listener and never makes one.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}

package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's GenericTypeIndicator: an anonymous subclass
 * ({@code new GenericTypeIndicator<HashMap<String, String>>() {}}) names the generic type that
 * DataSnapshot.getValue converts to.
 */
public abstract class GenericTypeIndicator<T> {
}

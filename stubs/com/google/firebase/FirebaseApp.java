package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for com.google.firebase.FirebaseApp: the default app. Its project id is the one
 * stubs/hosts points at this machine ("pqandroid-demo" -> pqandroid-demo-default-rtdb.firebaseio.com).
 * The real app takes its context from an init provider; the stand-in asks the running process.
 */
public class FirebaseApp {
    private static final String PROJECT_ID = "pqandroid-demo";
    private static FirebaseApp s_objInstance;

    private final FirebaseOptions m_objOptions = new FirebaseOptions(PROJECT_ID);

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp getInstance() {
        if (s_objInstance == null)
            s_objInstance = new FirebaseApp();
        return s_objInstance;
    }

    public FirebaseOptions getOptions() {
        return m_objOptions;
    }

    /** The running application (android.app.ActivityThread.currentApplication()). */
    public Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}

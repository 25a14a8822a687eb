package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for the Firebase Realtime Database's FirebaseDatabase: one in-memory JSON tree (Repo),
 * seeded from stubs/seed.json. Getting the instance also brings up StandInServer, which serves the
 * same tree as the database's REST endpoint (https://&lt;projectId&gt;-default-rtdb.firebaseio.com).
 */
public class FirebaseDatabase {
    private static FirebaseDatabase s_objInstance;

    private final FirebaseApp m_objApp;
    final Repo m_objRepo = new Repo();

    private FirebaseDatabase(FirebaseApp objApp) {
        m_objApp = objApp;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (s_objInstance == null) {
            s_objInstance = new FirebaseDatabase(FirebaseApp.getInstance());
            StandInServer.loadSeed(s_objInstance.m_objRepo);
        }
        StandInServer.attach(s_objInstance.m_objRepo);
        return s_objInstance;
    }

    public FirebaseApp getApp() {
        return m_objApp;
    }

    public DatabaseReference getReference(String strPath) {
        return new DatabaseReference(m_objRepo, strPath);
    }
}

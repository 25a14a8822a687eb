package com.google.firebase;

/**
 * Stand-in for com.google.firebase.FirebaseOptions: the settings of the Firebase project the app
 * uses; the code reads only the project id (for the database's REST host name).
 */
public class FirebaseOptions {
    private final String m_strProjectId;

    FirebaseOptions(String strProjectId) {
        m_strProjectId = strProjectId;
    }

    public String getProjectId() {
        return m_strProjectId;
    }
}

package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the in-memory tree
 * (Repo) that can be written. Writes change the tree at once; listeners hear of them later on the
 * main looper.
 */
public class DatabaseReference extends Query {
    DatabaseReference(Repo objRepo, String strPath) {
        super(objRepo, strPath);
    }

    public DatabaseReference child(String strPath) {
        return new DatabaseReference(m_objRepo, m_strPath + "/" + strPath);
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(m_objRepo.pushKey());
    }

    /** Strings, numbers, booleans, maps and objects (read through their getters); null deletes. */
    public void setValue(Object objValue) {
        m_objRepo.write(m_strPath, objValue);
    }
}

package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's Query: a location of the in-memory tree (Repo)
 * that listeners can be attached to. The stand-in has no ordering or limits: a query is its whole
 * location.
 */
public class Query {
    protected final Repo m_objRepo;
    protected final String m_strPath;

    Query(Repo objRepo, String strPath) {
        m_objRepo = objRepo;
        m_strPath = strPath;
    }

    /** onDataChange is called once, later on the main looper, with the value as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        m_objRepo.addValueOnce(m_strPath, listener);
    }

    /** onChildAdded for each present child, then each later change, on the main looper. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        m_objRepo.addChild(m_strPath, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        m_objRepo.remove(m_strPath, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(m_objRepo, m_strPath);
    }
}

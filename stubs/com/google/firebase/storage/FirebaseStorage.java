package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * Stand-in for Firebase Storage's FirebaseStorage: the bucket is a local folder,
 * &lt;app cache dir&gt;/firebase-storage, holding each uploaded object as a file under its path.
 */
public class FirebaseStorage {
    private static FirebaseStorage s_objInstance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (s_objInstance == null)
            s_objInstance = new FirebaseStorage();
        return s_objInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The folder of the bucket (the application changes from one Robolectric test to the next). */
    File getBucketDir() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getCacheDir(), "firebase-storage");
    }
}

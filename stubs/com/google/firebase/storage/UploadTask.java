package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Storage's UploadTask: the upload of one object (see StorageReference.putFile),
 * completing later on the main looper.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    UploadTask(Callable<TaskSnapshot> objWork) {
        super(objWork);
    }

    /** Stand-in for UploadTask.TaskSnapshot: the state of a finished upload (the code reads nothing of it). */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}

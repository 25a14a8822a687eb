/*
 * Keeps each object as a file under the local bucket folder instead of uploading it to Cloud
 * Storage as the public class does.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Storage's StorageReference: an object path in the local bucket folder.
 * putFile reads the bytes through the app's ContentResolver and keeps them; getDownloadUrl answers
 * the kept file's file:// URI.
 */
public class StorageReference {
    private final FirebaseStorage m_objStorage;
    private final String m_strPath;

    StorageReference(FirebaseStorage objStorage, String strPath) {
        m_objStorage = objStorage;
        m_strPath = strPath;
    }

    public StorageReference child(String strPath) {
        return new StorageReference(m_objStorage, m_strPath.isEmpty() ? strPath : m_strPath + "/" + strPath);
    }

    public UploadTask putFile(final Uri uri) {
        return new UploadTask(new Callable<UploadTask.TaskSnapshot>() {
            @Override
            public UploadTask.TaskSnapshot call() throws Exception {
                File file = getFile();
                file.getParentFile().mkdirs();
                try (InputStream is = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
                     OutputStream os = new FileOutputStream(file)) {
                    if (is == null) throw new FileNotFoundException(uri.toString());
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = is.read(buffer)) > 0)
                        os.write(buffer, 0, n);
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }
                return new UploadTask.TaskSnapshot();
            }
        });
    }

    public Task<Uri> getDownloadUrl() {
        return new Task<>(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                File file = getFile();
                if (!file.isFile()) throw new FileNotFoundException("Object does not exist at location: " + m_strPath);
                return Uri.fromFile(file);
            }
        });
    }

    private File getFile() {
        return new File(m_objStorage.getBucketDir(), m_strPath);
    }
}

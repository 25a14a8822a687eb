package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stand-in for Google Play services' Task: an operation that completes later. The stand-in runs the
 * work on the main looper (after the caller's current message, as the real SDK answers later) and
 * then calls the success listeners there; a failed task calls none.
 */
public class Task<TResult> {
    private final ArrayList<OnSuccessListener<? super TResult>> m_alListener = new ArrayList<>();
    private boolean m_bComplete = false;
    private TResult m_objResult;
    private Exception m_objException;

    public Task(final Callable<TResult> objWork) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    m_objResult = objWork.call();
                } catch (Exception e) {
                    m_objException = e;
                    Log.w("Task", "task failed", e);
                }
                m_bComplete = true;
                if (m_objException == null) {
                    for (OnSuccessListener<? super TResult> listener : m_alListener)
                        listener.onSuccess(m_objResult);
                }
                m_alListener.clear();
            }
        });
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (!m_bComplete) {
            m_alListener.add(listener);
        } else if (m_objException == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(m_objResult);
                }
            });
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

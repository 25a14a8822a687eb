/*
 * Reports item taps and long presses on a RecyclerView to an OnItemClickListener, passing the
 * child view under the finger and its adapter position. Taps are detected in onInterceptTouchEvent
 * once the gesture detector accepts the event that ends a single tap. Long presses are reported
 * from the detector's onLongPress callback instead.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 의 항목 탭과 길게 누름을 GestureDetector 로 알아내 위치와 함께 알린다.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private OnItemClickListener m_objListener;
    private GestureDetector m_objGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        m_objListener = listener;
        m_objGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector accept the finger lift of a tap, which is the
                // event onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && m_objListener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) for a child that has no
                    // current adapter position.
                    m_objListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child while a listener is set. Returning
        // true intercepts the tap, so the child view does not handle it.
        if (child != null && m_objListener != null && m_objGestureDetector.onTouchEvent(e)) {
            m_objListener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}

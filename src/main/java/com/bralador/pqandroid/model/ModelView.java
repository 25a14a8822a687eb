/*
 * ModelView is a RelativeLayout form sized to the frame's form size times the GraphicLib scales,
 * and ModelScrollView scrolls it vertically. On ACTION_DOWN the scroll view keeps the
 * ExtensionScrollofAtom under the finger. Later moves and flings are left to that view while it
 * says it can take them; otherwise ScrollView handles them. setScrollEnabled turns off
 * interception and touch handling together.
 */
package com.bralador.pqandroid.model;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.toplight.LightJDoc;

/**
 * 폼 한 장을 그리는 뷰. 아톰의 뷰들을 스케일된 사각형 위치(RelativeLayout.LayoutParams)에 가지고,
 * 세로 스크롤 뷰(ModelScrollView) 안에 놓인다.
 */
public class ModelView extends RelativeLayout {
    private LightJDoc m_objDoc;

    public ModelView(Context context, LightJDoc objDoc) {
        super(context);
        m_objDoc = objDoc;
    }

    public ModelScrollView getParentScrollView() {
        ViewParent objParent = getParent();
        // Returns null when the view is not directly inside a ModelScrollView.
        return objParent instanceof ModelScrollView ? (ModelScrollView) objParent : null;
    }

    /** 폼 크기(프레임 속성)에 배율을 곱한 크기로 다시 잡는다. */
    public void setInitLayout(MapModelActivity objActivity) {
        // Example: a form width of 360 at scale 3.0 gives 1080 px.
        int nWidth = Math.round(m_objDoc.getFrameAttrib().getFormWidth() * GraphicLib.s_fScale);
        int nHeight = Math.round(m_objDoc.getFrameAttrib().getFormHeight() * GraphicLib.s_fScaleY);
        ViewGroup.LayoutParams params = getLayoutParams();
        // ScrollView is a FrameLayout, so fresh params are of that type; existing params are
        // reused and changed in place.
        if (params == null)
            params = new FrameLayout.LayoutParams(nWidth, nHeight);
        params.width = nWidth;
        params.height = nHeight;
        setLayoutParams(params);
    }

    /**
     * 폼을 세로로 스크롤하는 뷰. 스크롤 모드 0 에서만 손가락으로 스크롤된다. 확장 스크롤의 뷰 위에서 시작한
     * 끌기와 튕기기는 그 뷰가 할 수 있다고 답하는 동안(canScroll, canFlingScroll) 그 뷰에 남긴다.
     */
    public static class ModelScrollView extends ScrollView {
        private boolean m_bScrollEnabled = true;
        private ExtensionScrollofAtom m_objTouchedScroll;
        private float m_fLastX;
        private float m_fLastY;

        public ModelScrollView(Context context) {
            super(context);
        }

        public int getScrolledPos() {
            return getScrollY();
        }

        public void setScrollEnabled(boolean bEnabled) {
            m_bScrollEnabled = bEnabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!m_bScrollEnabled)
                return false;
            // RecyclerView 처럼 이전 점 - 지금 점을 스크롤 양으로 묻는다.
            int dx = (int) (m_fLastX - ev.getX());
            // Previous point minus current point: moving the finger up from y 500 to 480 gives dy
            // 20, a request to scroll the content down. On ACTION_DOWN the stale point from the
            // last gesture is not used.
            int dy = (int) (m_fLastY - ev.getY());
            m_fLastX = ev.getX();
            m_fLastY = ev.getY();
            // Adding getScrollY turns the touch point into the coordinate space of the form's
            // children.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
                m_objTouchedScroll = findExtensionScroll(ev.getX(), ev.getY() + getScrollY());
            else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && m_objTouchedScroll != null && m_objTouchedScroll.canScroll(dx, dy))
                return false;
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public void fling(int velocityY) {
            // The touched view stays set until the next ACTION_DOWN, so a fling at the end of a
            // gesture is offered to it first.
            if (m_objTouchedScroll != null && m_objTouchedScroll.canFlingScroll(velocityY))
                return;
            super.fling(velocityY);
        }

        /** 폼 좌표 (x, y) 아래의 확장 스크롤 뷰, 없으면 null. */
        private ExtensionScrollofAtom findExtensionScroll(float x, float y) {
            // Only direct children of the form (child 0) are searched; with no form the result is
            // null.
            ViewGroup objForm = (ViewGroup) getChildAt(0);
            for (int i = 0; objForm != null && i < objForm.getChildCount(); i++) {
                View objView = objForm.getChildAt(i);
                if (objView instanceof ExtensionScrollofAtom && objView.getVisibility() == VISIBLE
                        && x >= objView.getLeft() && x < objView.getRight() && y >= objView.getTop() && y < objView.getBottom())
                    return (ExtensionScrollofAtom) objView;
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When disabled, touches are not consumed.
            return m_bScrollEnabled && super.onTouchEvent(ev);
        }
    }
}

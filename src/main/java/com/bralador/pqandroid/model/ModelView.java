package com.bralador.pqandroid.model;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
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
        return objParent instanceof ModelScrollView ? (ModelScrollView) objParent : null;
    }

    /** 폼 크기(프레임 속성)에 배율을 곱한 크기로 다시 잡는다. */
    public void setInitLayout(MapModelActivity objActivity) {
        int nWidth = Math.round(m_objDoc.getFrameAttrib().getFormWidth() * GraphicLib.s_fScale);
        int nHeight = Math.round(m_objDoc.getFrameAttrib().getFormHeight() * GraphicLib.s_fScaleY);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null)
            params = new FrameLayout.LayoutParams(nWidth, nHeight);
        params.width = nWidth;
        params.height = nHeight;
        setLayoutParams(params);
    }

    /** 폼을 세로로 스크롤하는 뷰. 스크롤 모드 0 에서만 손가락으로 스크롤된다. */
    public static class ModelScrollView extends ScrollView {
        private boolean m_bScrollEnabled = true;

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
            return m_bScrollEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return m_bScrollEnabled && super.onTouchEvent(ev);
        }
    }
}

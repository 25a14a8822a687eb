/*
 * Holds preset width and height pairs as enum constants, and applyViewGroupParams replaces a
 * view's layout params with a base ViewGroup.LayoutParams of that size.
 */
package com.bralador.pqbos.topatom.utils;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {
    /** 뷰에 줄 레이아웃 크기 조합 */
    public enum Layout {
        WidthWrap_HeightWrap(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        private final int m_nWidth;
        private final int m_nHeight;

        Layout(int nWidth, int nHeight) {
            m_nWidth = nWidth;
            m_nHeight = nHeight;
        }

        /** 해당 크기의 레이아웃 파라미터를 뷰에 설정한다. */
        public void applyViewGroupParams(View view) {
            // Any margins or gravity held by the previous params are dropped.
            view.setLayoutParams(new ViewGroup.LayoutParams(m_nWidth, m_nHeight));
        }
    }
}

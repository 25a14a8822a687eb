package com.bralador.pqbos.library;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.LogFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

/** 폼 좌표를 화면 좌표로 바꾸는 배율과 그리기 도움 함수. */
public class GraphicLib {
    /** 가로 배율 (화면 폭 / 폼 폭) */
    public static float s_fScale = 1f;
    /** 세로 배율 */
    public static float s_fScaleY = 1f;

    /** 펜의 색과 스케일된 두께를 Paint 에 설정한다. */
    public static void setPenStyle(Paint objPaint, ObjectPen objPen) {
        objPaint.setColor(objPen.getColor().getARGB());
        objPaint.setStrokeWidth(objPen.getWidth() * s_fScale);
    }

    public static Rect getScaleRect(Rectangle rect) {
        return new Rect(Math.round(rect.getX() * s_fScale), Math.round(rect.getY() * s_fScaleY),
                Math.round(rect.getRight() * s_fScale), Math.round(rect.getBottom() * s_fScaleY));
    }

    /** 글꼴의 스케일된 크기와 굵게/기울임을 TextView 에 설정한다. */
    public static void setSMFontStyle(TextView objView, LogFont objFont) {
        if (objFont == null) return;
        int nStyle = (objFont.m_bBold ? Typeface.BOLD : 0) | (objFont.m_bItalic ? Typeface.ITALIC : 0);
        objView.setTypeface(Typeface.create(objFont.m_strFaceName, nStyle));
        objView.setTextSize(TypedValue.COMPLEX_UNIT_PX, objFont.m_nHeight * s_fScale);
    }
}

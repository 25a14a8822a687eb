package com.bralador.pqcore.topapp.gdi;

/** 글꼴 정보: 이름, 높이(스케일 전 px), 굵게, 기울임. */
public class LogFont {
    public String m_strFaceName;
    public int m_nHeight;
    public boolean m_bBold;
    public boolean m_bItalic;

    public LogFont(String faceName, int height, boolean bold, boolean italic) {
        m_strFaceName = faceName;
        m_nHeight = height;
        m_bBold = bold;
        m_bItalic = italic;
    }
}

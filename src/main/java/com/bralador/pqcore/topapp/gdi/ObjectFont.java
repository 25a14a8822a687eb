/*
 * Pairs a font description with a text colour; both references are stored and returned as given,
 * without copies or null checks.
 */
package com.bralador.pqcore.topapp.gdi;

/** 글꼴 객체: 글꼴 정보와 글자색. */
public class ObjectFont {
    private LogFont m_objFont;
    private ObjectColor m_objColor;

    public ObjectFont(LogFont font, ObjectColor color) {
        m_objFont = font;
        m_objColor = color;
    }

    public LogFont getFont() { return m_objFont; }
    public ObjectColor getColor() { return m_objColor; }
}

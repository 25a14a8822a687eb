/*
 * Line pen: an unscaled stroke width and a colour, both stored as given and returned by their
 * getters.
 */
package com.bralador.pqcore.topapp.gdi;

/** 선(펜) 객체: 두께(스케일 전)와 색. */
public class ObjectPen {
    private int m_nWidth;
    private ObjectColor m_objColor;

    public ObjectPen(int width, ObjectColor color) {
        m_nWidth = width;
        m_objColor = color;
    }

    public int getWidth() { return m_nWidth; }
    public ObjectColor getColor() { return m_objColor; }
}

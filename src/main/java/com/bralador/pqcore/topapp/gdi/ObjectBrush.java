/*
 * Fill brush holding one colour object, which getColor returns as given.
 */
package com.bralador.pqcore.topapp.gdi;

/** 채우기(브러시) 객체. */
public class ObjectBrush {
    private ObjectColor m_objColor;

    public ObjectBrush(ObjectColor color) {
        m_objColor = color;
    }

    public ObjectColor getColor() { return m_objColor; }
}

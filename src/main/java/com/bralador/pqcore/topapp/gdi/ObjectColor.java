/*
 * Holds one packed ARGB int. getRGB and getARGB both return it whole, and getAlpha takes the top
 * byte, so 0x80FF0000 gives 128.
 */
package com.bralador.pqcore.topapp.gdi;

/** 색상 객체. ARGB 정수 하나를 가진다. */
public class ObjectColor {
    private int m_nARGB;

    public ObjectColor(int argb) {
        m_nARGB = argb;
    }

    public int getRGB() { return m_nARGB; }
    public int getARGB() { return m_nARGB; }
    public int getAlpha() { return (m_nARGB >>> 24) & 0xFF; }
}

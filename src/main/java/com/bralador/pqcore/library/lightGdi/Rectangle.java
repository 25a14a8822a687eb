/*
 * Mutable integer rectangle in unscaled form coordinates, stored as left, top, width and height.
 * Right and bottom are computed on each call.
 */
package com.bralador.pqcore.library.lightGdi;

/**
 * 폼 좌표계(스케일 전)의 사각형. x, y 는 좌상단, width/height 는 크기.
 */
public class Rectangle {
    private int m_nX;
    private int m_nY;
    private int m_nWidth;
    private int m_nHeight;

    public Rectangle() {
        this(0, 0, 0, 0);
    }

    public Rectangle(int x, int y, int width, int height) {
        m_nX = x;
        m_nY = y;
        m_nWidth = width;
        m_nHeight = height;
    }

    /**
     * Returns an independent copy, so changing the clone's fields leaves this rectangle unchanged.
     */
    @Override
    public Rectangle clone() {
        return new Rectangle(m_nX, m_nY, m_nWidth, m_nHeight);
    }

    public int getX() { return m_nX; }
    public int getY() { return m_nY; }
    public int getWidth() { return m_nWidth; }
    public int getHeight() { return m_nHeight; }
    /**
     * Example: y 40 and height 60 give a bottom of 100; this is plain int addition with no
     * overflow check.
     */
    public int getBottom() { return m_nY + m_nHeight; }
    public int getRight() { return m_nX + m_nWidth; }

    public void setX(int x) { m_nX = x; }
    public void setY(int y) { m_nY = y; }
    public void setWidth(int width) { m_nWidth = width; }
    public void setHeight(int height) { m_nHeight = height; }
}

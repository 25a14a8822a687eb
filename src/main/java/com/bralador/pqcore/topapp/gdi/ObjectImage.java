/*
 * Holds one Android Bitmap reference and returns it unchanged from getImage.
 */
package com.bralador.pqcore.topapp.gdi;

import android.graphics.Bitmap;

/** 이미지 객체. */
public class ObjectImage {
    private Bitmap m_objImage;

    public ObjectImage(Bitmap bmp) {
        m_objImage = bmp;
    }

    public Bitmap getImage() { return m_objImage; }
}

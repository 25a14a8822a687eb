/*
 * Holds an attribute's background colour; subclasses can read the protected field directly, while
 * other code uses the getter and setter.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.topapp.gdi.ObjectColor;

/** 배경색을 가지는 속성. */
public class LandAttrib extends Attrib {
    protected ObjectColor m_objBackColor = new ObjectColor(0xFFFFFFFF);

    public ObjectColor getBackColor() { return m_objBackColor; }
    public void setBackColor(ObjectColor objBackColor) { m_objBackColor = objBackColor; }
}

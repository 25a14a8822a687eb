/*
 * Atom holds the state every form element shares and ties it to one Android view. Subclasses
 * return that view from onCreateView, and createAtomView stores it. After that, getValue and
 * setValue go through the view when it is a TouchControl. moveControl keeps the rectangle and
 * turns it into RelativeLayout params scaled by GraphicLib, so the view must sit in a
 * RelativeLayout.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * 폼 위의 모든 아톰의 기본 클래스. 문서, 변수명, 폼 좌표의 사각형(현재와 원본), 속성과 화면의 뷰를 가진다.
 */
public abstract class Atom {
    protected LightJDoc m_objDoc;
    protected String m_strVarName;
    protected Rectangle m_objRect;
    protected Rectangle m_objOriginRect;
    protected Attrib m_objAttrib;
    protected View m_objAtomView;
    /**
     * Stays -1 until setScriptIndex is called.
     */
    protected int m_nScriptIndex = -1;
    protected String m_strValue = "";

    public Atom(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib) {
        m_objDoc = objDoc;
        m_strVarName = strVarName;
        m_objRect = rect;
        // The clone is kept as the origin rectangle, which setRect and moveControl leave alone;
        // the getOriginAtom getters read it.
        m_objOriginRect = rect.clone();
        m_objAttrib = objAttrib;
        // Gives the attributes their variable name; a null objAttrib throws here.
        objAttrib.setProperVar(strVarName);
    }

    public LightJDoc getDocument() { return m_objDoc; }
    public String getVarName() { return m_strVarName; }
    public Rectangle getRect() { return m_objRect; }
    public void setRect(Rectangle rect) { m_objRect = rect; }
    public Rectangle getOriginRect() { return m_objOriginRect; }
    public Attrib getAttrib() { return m_objAttrib; }
    public View getAtomView() { return m_objAtomView; }
    public int getScriptIndex() { return m_nScriptIndex; }
    public void setScriptIndex(int nScriptIndex) { m_nScriptIndex = nScriptIndex; }

    public int getOriginAtomX() { return m_objOriginRect.getX(); }
    public int getOriginAtomY() { return m_objOriginRect.getY(); }
    public int getOriginAtomWidth() { return m_objOriginRect.getWidth(); }
    public int getOriginAtomHeight() { return m_objOriginRect.getHeight(); }

    /** 정확히 그 클래스인지 */
    public boolean isClassOf(Class<?> cls) { return getClass() == cls; }

    /** 그 클래스이거나 하위 클래스인지 */
    public boolean isKindOf(Class<?> cls) { return cls.isInstance(this); }

    public String getValue() {
        // With a TouchControl view, the view's value wins and m_strValue is ignored; before
        // createAtomView, or with other views, the stored string is returned.
        if (m_objAtomView instanceof TouchControl)
            return ((TouchControl) m_objAtomView).getValue();
        return m_strValue;
    }

    public void setValue(String strValue) {
        m_strValue = strValue;
        if (m_objAtomView instanceof TouchControl)
            ((TouchControl) m_objAtomView).setValue(strValue);
    }

    /** 아톰의 뷰를 만들어 가진다. 뷰가 없는 아톰은 null. */
    public View createAtomView(Context context) {
        // Each call replaces the stored view with whatever onCreateView returns.
        m_objAtomView = onCreateView(context);
        return m_objAtomView;
    }

    protected View onCreateView(Context context) {
        return null;
    }

    /** 사각형을 바꾸고 뷰를 스케일된 위치와 크기로 옮긴다. */
    public void moveControl(View view, Rectangle rect) {
        m_objRect = rect;
        // Example: at scale 3.0, a rectangle with getX 10 and getWidth 340 gets leftMargin 30 and
        // width 1020 px; Math.round turns fractional scales into whole pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(rect.getWidth() * GraphicLib.s_fScale), Math.round(rect.getHeight() * GraphicLib.s_fScaleY));
        params.leftMargin = Math.round(rect.getX() * GraphicLib.s_fScale);
        params.topMargin = Math.round(rect.getY() * GraphicLib.s_fScaleY);
        view.setLayoutParams(params);
        view.requestLayout();
    }
}

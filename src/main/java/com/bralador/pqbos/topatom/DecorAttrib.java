package com.bralador.pqbos.topatom;

/** 선, 도형 같은 장식 아톰의 속성: 브러시, 글꼴, 펜 키와 펜 채우기 여부. */
public class DecorAttrib extends Attrib {
    protected int m_nBrushKey = 0;
    protected int m_nFontKey = 0;
    protected boolean m_bPenFill = true;

    public int getBrushKey() { return m_nBrushKey; }
    public int getFontKey() { return m_nFontKey; }
    public boolean isPenFill() { return m_bPenFill; }
    public void setPenFill(boolean bPenFill) { m_bPenFill = bPenFill; }
}

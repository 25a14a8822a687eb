/*
 * Settings for an extension scroll. The constructor fixes its row geometry, and
 * ExtensionScrollAtom reads and changes the run-time flags. The atom registers itself as the
 * target when it is built. ExtensionScrollAtom takes its page size as getAllRow() times
 * getEntireColumn(), so an all-row count of 10 with one column loads 10 data rows at a time. The
 * background is made fully transparent at construction.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectColor;

/**
 * Attributes of an extension scroll. Scroll type 0 vertical grid, 1 horizontal grid, 2 free form
 * (grows with its rows), 3 wrap panel. All row counts are in cells; the atom's rect is one cell.
 */
public class ExtensionScrollAttrib extends LandAttrib {
    /**
     * Null until the ExtensionScrollAtom constructor calls setTargetAtom.
     */
    private Atom            m_objTargetAtom;
    private int             m_nScrollType;
    private int             m_nAllRow;                      // 한 번에 가져오는 행 수
    private int             m_nPageRow;                     // 화면에 보이는 행 수
    private int             m_nPageColumn;                  // 한 행의 셀 수
    /**
     * This class never changes it from 1, so the page size ExtensionScrollAtom computes equals
     * m_nAllRow.
     */
    private int             m_nEntireColumn = 1;
    private int             m_nAlign = 16;                  // 16 왼쪽, 32 가운데, 64 오른쪽
    private boolean         m_bVisibleScrollBar = false;
    private boolean         m_bIsSelectRow = false;
    private int             m_nUncheckImageKey = -1;        // -1 = 이미지 없음
    private int             m_nCheckImageKey = -1;
    private int             m_nClickEffect = 0;
    /**
     * When true, ExtensionScrollAtom.setValue notifies view position row + 1. That makes the view
     * position one past the data row.
     */
    private boolean         m_bInputRow = false;
    private boolean         m_bReadOnly = false;
    /**
     * ExtensionScrollAtom.showFirstRows resets this to false after it scrolls the view to the top.
     */
    private boolean         m_bRefreshScrollTopFlag = false;
    private boolean         m_bIsUpdateSerialNum = false;
    private CObArray        m_oaBoundsStatus = new CObArray();

    public ExtensionScrollAttrib(int nScrollType, int nAllRow, int nPageRow, int nPageColumn) {
        m_nScrollType = nScrollType;
        m_nAllRow = nAllRow;
        m_nPageRow = nPageRow;
        m_nPageColumn = nPageColumn;
        // An ARGB value with alpha 0, so the scroll draws no background of its own.
        setBackColor(new ObjectColor(0x00000000));
    }

    public Atom getTargetAtom()                             { return m_objTargetAtom; }
    public void setTargetAtom(Atom objAtom)                 { m_objTargetAtom = objAtom; }
    public int getScrollType()                              { return m_nScrollType; }
    public int getAllRow()                                  { return m_nAllRow; }
    public int getPageRow()                                 { return m_nPageRow; }
    public int getPageColumn()                              { return m_nPageColumn; }
    public int getEntireColumn()                            { return m_nEntireColumn; }
    public int getAlign()                                   { return m_nAlign; }
    public boolean isVisibleScrollBar()                     { return m_bVisibleScrollBar; }
    public boolean getIsSelectRow()                         { return m_bIsSelectRow; }
    public int getUncheckImageKey()                         { return m_nUncheckImageKey; }
    public int getCheckImageKey()                           { return m_nCheckImageKey; }
    public int getClickEffect()                             { return m_nClickEffect; }
    public boolean getInputRow()                            { return m_bInputRow; }
    public void setInputRow(boolean bInputRow)              { m_bInputRow = bInputRow; }
    public boolean isReadOnly()                             { return m_bReadOnly; }
    public void setReadOnly(boolean bReadOnly)              { m_bReadOnly = bReadOnly; }
    public boolean isRefreshScrollTopFlag()                 { return m_bRefreshScrollTopFlag; }
    public void setRefreshScrollTopFlag(boolean bFlag)      { m_bRefreshScrollTopFlag = bFlag; }
    public boolean getIsUpdateSerialNum()                   { return m_bIsUpdateSerialNum; }
    public void setIsUpdateSerialNum(boolean bFlag)         { m_bIsUpdateSerialNum = bFlag; }
    /** 스크롤 크기가 바뀔 때 함께 움직일 아톰들 (BoundsStatus) */
    public CObArray getBoundsStatus()                       { return m_oaBoundsStatus; }
}

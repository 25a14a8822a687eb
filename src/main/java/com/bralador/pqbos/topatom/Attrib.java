/*
 * Base attribute of every atom: it holds the proper var string, a hidden flag and a map of pens
 * keyed by integer, plus the key of the current pen. serialize reads only the proper var from the
 * archive.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.util.HashMap;

/**
 * 모든 아톰 속성의 기본 클래스. 속성이 속한 아톰의 변수명(proper var), 숨김 여부와 펜 테이블을 가진다.
 */
public abstract class Attrib {
    protected String m_strProperVar = "";
    protected boolean m_bHidden = false;
    protected int m_nPenKey = 0;
    protected HashMap<Integer, ObjectPen> m_mapPen = new HashMap<>();

    public String getProperVar() { return m_strProperVar; }
    public void setProperVar(String strProperVar) { m_strProperVar = strProperVar; }

    public boolean isHidden() { return m_bHidden; }
    public void setHidden(boolean bHidden) { m_bHidden = bHidden; }

    public ObjectPen getPen(int key) { return m_mapPen.get(key); }
    public int getPenKey() { return m_nPenKey; }

    public void setPen(int key, ObjectPen objPen) {
        m_mapPen.put(key, objPen);
        // The last key stored becomes the current one. Until setPen runs, the map is empty, so
        // getPen(getPenKey()) returns null for the default key 0.
        m_nPenKey = key;
    }

    /** 저장된 속성에서 proper var 를 읽는다. */
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Only the proper var is read; the hidden flag and the pens keep their values.
        m_strProperVar = ar.toStringX();
    }
}

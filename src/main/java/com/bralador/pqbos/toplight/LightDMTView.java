/*
 * Holds one page of a form document: the atoms placed on it, in insertion order in a list handed
 * out by reference, and a view attribute built from the form width given at construction. The
 * owning document is kept so that code holding only the page can still reach it.
 */
package com.bralador.pqbos.toplight;

import com.bralador.pqbos.topatom.Atom;

import java.util.ArrayList;

/** 문서의 한 화면(페이지): 그 위의 아톰 목록과 화면 속성. */
public class LightDMTView {
    private LightJDoc m_objDoc;
    private ViewAttrib m_objViewAttrib;
    private ArrayList<Atom> m_alAtomList = new ArrayList<>();

    public LightDMTView(LightJDoc objDoc, int nFormWidth) {
        m_objDoc = objDoc;
        m_objViewAttrib = new ViewAttrib(nFormWidth);
    }

    public LightJDoc getDocument() { return m_objDoc; }
    public ViewAttrib getViewAttrib() { return m_objViewAttrib; }
    public ArrayList<Atom> getAtomList() { return m_alAtomList; }

    /** 화면 속성: 폼 폭과 폼 크기가 실행 중에 바뀌었는지. */
    public static class ViewAttrib {
        private int m_nFormWidth;
        private boolean m_bDynamicFormChange = false;

        public ViewAttrib(int nFormWidth) {
            m_nFormWidth = nFormWidth;
        }

        public int getFormWidth() { return m_nFormWidth; }
        public void setDynamicFormChange(boolean bChange) { m_bDynamicFormChange = bChange; }
    }
}

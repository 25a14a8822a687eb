package com.bralador.pqbos.toplight;

import android.util.Log;

import com.bralador.pqbos.topatom.ExtensionScrollAtom;

import java.util.ArrayList;

/**
 * The form's data actions. There is no database: the extension scroll atoms hold their rows, the
 * save action commits their pending update flags into those rows, and the inquiry loads the rows
 * back into the scroll views.
 */
public class ActionManager {
    private LightJDoc           m_objDoc;

    public ActionManager(LightJDoc objDoc) {
        m_objDoc = objDoc;
    }

    /** 입력행 저장 - 스크롤마다 수정 대기 값을 데이터 행에 반영한다. */
    public void executeInputRowSaveAction() {
        for (ExtensionScrollAtom atom : getScrollAtoms())
            atom.commitUpdateFlags();
    }

    /**
     * 조회 - strVarName 스크롤(빈 문자열이면 모든 스크롤)의 데이터 행을 다시 보여준다.
     * @param nIndex 조회 번호 (0 = 폼의 기본 조회)
     */
    public void executeInquiryAction(int nIndex, String strVarName) {
        Log.d("ActionManager", "inquiry " + nIndex + " [" + strVarName + "]");
        for (ExtensionScrollAtom atom : getScrollAtoms()) {
            if (strVarName == null || strVarName.isEmpty() || strVarName.equals(atom.getVarName()))
                atom.loadDataRows();
        }
    }

    private ArrayList<ExtensionScrollAtom> getScrollAtoms() {
        ArrayList<ExtensionScrollAtom> alAtoms = new ArrayList<>();
        for (LightDMTView view : m_objDoc.getViewList()) {
            for (Object atom : view.getAtomList())
                if (atom instanceof ExtensionScrollAtom) alAtoms.add((ExtensionScrollAtom) atom);
        }
        return alAtoms;
    }
}

package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;

/**
 * A scroll view holding a scroll atom's control: one row of views for every data row, one column
 * for every bound atom (column index = index in the bound atom list).
 */
public class ScrollofAtom extends ScrollView implements BoundsStatusControl {
    // 스크롤 크기 - 아직 정해지지 않았으면 null
    protected Rectangle                 m_rcScroll;
    private ArrayList<Atom>             m_alScrollAtoms;

    public ScrollofAtom(Context context, ArrayList<Atom> alAtoms, LightJDoc objDoc, short index) {
        super(context);
        m_alScrollAtoms = alAtoms;
    }

    /** 행 개수 */
    public int getControlRowCount()                         { return 0; }
    /** 속성 적용 - 종류별 스크롤이 구현한다. */
    public void setLandStyle(Attrib atomAttrib)             { }
    public void setRect(Rectangle rect)                     { m_rcScroll = rect; }
    public boolean deleteRow(int row)                       { return false; }

    public TouchControl getControlView(int nRow, int index) {
        View view = getItemControl(nRow, index);
        return view instanceof TouchControl ? (TouchControl) view : null;
    }

    /** nRow 행에 놓인 index 번째 바운드 아톰의 뷰 - 행이 배치되어 있지 않으면 null */
    public View getItemControl(int nRow, int index) {
        if (m_alScrollAtoms == null || index < 0 || index >= m_alScrollAtoms.size()) return null;
        RecyclerView recyclerView = findRecyclerView(this);
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(nRow);
        if (holder == null) return null;
        return holder.itemView.findViewWithTag(m_alScrollAtoms.get(index).getVarName());
    }

    /** nColumn 번째 바운드 아톰이 Look 이면 그 속성 */
    public Attrib getLookAtomAttrib(int nRow, int nColumn) {
        Attrib attrib = getAttrib(nRow, nColumn);
        return m_alScrollAtoms.get(nColumn) instanceof Look ? attrib : null;
    }

    /** nColumn 번째 바운드 아톰의 속성 - 행마다 같은 속성을 쓴다. */
    public Attrib getAttrib(int nRow, int nColumn) {
        if (m_alScrollAtoms == null || nColumn < 0 || nColumn >= m_alScrollAtoms.size()) return null;
        return m_alScrollAtoms.get(nColumn).getAttrib();
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

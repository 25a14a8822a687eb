package com.bralador.pqbos.topatom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.RatingBarAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A scroll that repeats its bound atoms once per data row. There is no database: the atom holds
 * its data rows in memory (one value per data column: a String, or a byte[] for a Scan image) and
 * the pending update flags that ActionManager commits into them.
 */
public class ExtensionScrollAtom extends Atom implements Scrollable {
    private ArrayList<Atom>                             m_alBindedAtoms;
    private ArrayList<String>                           m_alDataColumn = new ArrayList<>();    //데이터 컬럼 (변수명)
    private ArrayList<ArrayList<Object>>                m_alDataRows = new ArrayList<>();      //데이터 행
    private HashMap<Integer, HashMap<Integer, String>>  m_hmUpdateFlag = new HashMap<>();      //행 -> (컬럼 -> 값)
    private ArrayList<Integer>                          m_alImgUpdateRow = new ArrayList<>();
    private HashMap<String, View>                       m_hmChangedPropertyView = new HashMap<>();
    private int                                         m_nShownRowCount = 0;                  //뷰에 넘겨준 데이터 행 수
    private int                                         m_nSelectedRow = -1;

    public ExtensionScrollAtom(LightJDoc objDoc, String strVarName, Rectangle rect, ExtensionScrollAttrib objAttrib, ArrayList<Atom> alBindedAtoms) {
        super(objDoc, strVarName, rect, objAttrib);
        objAttrib.setTargetAtom(this);
        m_alBindedAtoms = alBindedAtoms;
        // 값을 가지는 아톰마다 컬럼 하나, 같은 그룹의 라디오는 컬럼 하나를 같이 쓴다.
        for (Atom atom : alBindedAtoms) {
            if (isDataAtom(atom) && getDataRowColIndex(atom.getVarName()) == -1)
                m_alDataColumn.add(atom.getVarName());
        }
    }

    @Override
    protected View onCreateView(Context ctx) {
        // 행마다 쓰는 체크값 등은 바운드 아톰의 뷰에서 읽으므로 먼저 만들어 둔다.
        for (Atom atom : m_alBindedAtoms) {
            if (atom.getAtomView() == null) atom.createAtomView(ctx);
        }
        ExtensionScrollofAtom view = new ExtensionScrollofAtom(ctx, m_alBindedAtoms, m_objDoc, (short) 0);
        view.setLandStyle(m_objAttrib);
        view.setChangedPropertyView(m_hmChangedPropertyView);
        showFirstRows(view);
        return view;
    }

    /** 데이터 행 추가 (폼 시작 시) - 값은 getDataRowColIndex 순서, Scan 은 이미지 URL 또는 "" */
    public void addDataRow(String... values) {
        ArrayList<Object> row = getDataRow(m_alDataRows.size());
        for (int i = 0; i < values.length && i < row.size(); i++) row.set(i, values[i]);
    }

    /** 데이터 행을 다시 읽어 뷰에 보여준다 (조회). 이미 보여준 행 수만큼, 적어도 한 페이지. */
    public void loadDataRows() {
        if (getScrollView() != null) showFirstRows(getScrollView());
    }

    /** 저장 - 대기 중인 수정 플래그와 이미지 수정 행을 데이터 행에 반영한다. */
    public void commitUpdateFlags() {
        ExtensionScrollofAtom view = getScrollView();
        for (int nRow : m_alImgUpdateRow) {
            for (int c = 0; c < m_alDataColumn.size() && view != null; c++) {
                if (getBindedAtom(m_alDataColumn.get(c)) instanceof Scan)
                    getDataRow(nRow).set(c, view.getControlImgValue(nRow, m_alDataColumn.get(c)));
            }
        }
        for (Map.Entry<Integer, HashMap<Integer, String>> rowFlag : m_hmUpdateFlag.entrySet()) {
            for (Map.Entry<Integer, String> colFlag : rowFlag.getValue().entrySet())
                getDataRow(rowFlag.getKey()).set(colFlag.getKey(), colFlag.getValue());
        }
        m_alImgUpdateRow.clear();
        m_hmUpdateFlag.clear();
    }

    /** 스크롤 끝 - 다음 페이지의 행을 보여주고, 남은 행이 없으면 더 요청하지 않게 한다. */
    public void onScrollBottom() {
        final ExtensionScrollofAtom view = getScrollView();
        if (view == null) return;
        int nStart = m_nShownRowCount;
        int nEnd = Math.min(m_alDataRows.size(), nStart + getPageSize());
        m_nShownRowCount = nEnd;
        showRows(view, nStart, nEnd);
        if (nEnd > nStart) view.recyclerNotify();
        if (nEnd >= m_alDataRows.size()) view.setIsNextData(false);
        // 읽기가 끝나면(다음 메시지) 다시 스크롤 끝 요청을 받는다.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { view.setIsLoading(false); }
        });
    }

    public boolean insertRow(int row) {
        ExtensionScrollofAtom view = getScrollView();
        if (view == null || !view.insertRow(row)) return false;
        // 데이터 행 사이에 넣은 경우 데이터에도 빈 행을 넣어 행 번호를 맞춘다.
        if (row < m_alDataRows.size()) {
            m_alDataRows.add(row, newBlankRow());
            if (row < m_nShownRowCount) m_nShownRowCount++;
        }
        return true;
    }

    public boolean deleteRow(int row) {
        ExtensionScrollofAtom view = getScrollView();
        if (view == null || !view.deleteRow(row)) return false;
        if (row < m_alDataRows.size()) {
            m_alDataRows.remove(row);
            if (row < m_nShownRowCount) m_nShownRowCount--;
        }
        return true;
    }

    /** 뷰의 row 행에 값을 넣는다. */
    public void setValue(int row, String varName, String value) {
        ExtensionScrollofAtom view = getScrollView();
        // 선택되지 않은 라디오는 "" 를 주므로 그룹 값을 덮지 않는다.
        if (view == null || (getBindedAtom(varName) instanceof Radio && StringLib.isEmpty(value))) return;
        view.setControlValue(row, varName, value);
        view.recyclerNotify(((ExtensionScrollAttrib) m_objAttrib).getInputRow() ? row + 1 : row);
    }

    /** 저장할 값을 기록해 둔다 - executeInputRowSaveAction 이 데이터 행에 반영한다. */
    public void addUpdateFlag(int row, int colIndex, String value) {
        if (row < 0 || colIndex < 0) return;
        if (getBindedAtom(m_alDataColumn.get(colIndex)) instanceof Radio && StringLib.isEmpty(value)) return;
        if (!m_hmUpdateFlag.containsKey(row)) m_hmUpdateFlag.put(row, new HashMap<Integer, String>());
        m_hmUpdateFlag.get(row).put(colIndex, value);
    }

    public void addImgUpdateRow(int row) {
        if (!m_alImgUpdateRow.contains(row)) m_alImgUpdateRow.add(row);
    }

    /** 변수명의 데이터 컬럼 번호 - 라디오는 그룹의 컬럼, 없으면 -1 */
    public int getDataRowColIndex(String varName) {
        int nIndex = m_alDataColumn.indexOf(varName);
        Atom atom = getBindedAtom(varName);
        if (nIndex != -1 || !(atom instanceof Radio) || StringLib.isEmpty(((Radio) atom).getGroupName())) return nIndex;
        for (int i = 0; i < m_alDataColumn.size(); i++) {
            Atom column = getBindedAtom(m_alDataColumn.get(i));
            if (column instanceof Radio && ((Radio) column).getGroupName().equals(((Radio) atom).getGroupName())) return i;
        }
        return -1;
    }

    /** 뷰에 넘겨준 데이터 행 수 */
    public int getDataRowCount()                                { return m_nShownRowCount; }
    public ArrayList<Atom> getBindedAtoms()                     { return m_alBindedAtoms; }
    public void setSelectedRow(int nRow)                        { m_nSelectedRow = nRow; }
    public int getSelectedRow()                                 { return m_nSelectedRow; }
    public HashMap<String, View> getChangedPropertyView()       { return m_hmChangedPropertyView; }
    public boolean isBindRadio()                                { return isBind(Radio.class); }
    public boolean isBindCheck()                                { return isBind(Check.class) || isBind(ToggleSwitch.class); }
    public boolean isBindScan()                                 { return isBind(Scan.class); }
    /** 행 번호를 보여주는 Look 이 있으면 행 추가 시 모든 행을 갱신한다. */
    public boolean isBindLabelNum()                             { return isBind(Look.class); }

    /** Scan 컬럼에 이미지 URL(문자열) 값이 들어 있는지 */
    public boolean isStringBindScan() {
        for (int c = 0; c < m_alDataColumn.size(); c++) {
            if (!(getBindedAtom(m_alDataColumn.get(c)) instanceof Scan)) continue;
            for (ArrayList<Object> row : m_alDataRows)
                if (row.get(c) instanceof String && !((String) row.get(c)).isEmpty()) return true;
        }
        return false;
    }

    /** 행 view 가 몇 번째 행인지 - 스크롤 밖의 view 는 선택된 행 */
    public int getViewPosition(View view) {
        return getScrollView() != null ? getScrollView().getViewPosition(view) : -1;
    }

    /** 디버깅 모드 - 터치가 어느 행에 닿았는지 기록한다. */
    public void setScrollAtomAllowance(MotionEvent e, RecyclerView recyclerView) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        Log.d("ExtensionScrollAtom", getVarName() + " action " + e.getActionMasked() + " row "
                + (child != null ? recyclerView.getChildLayoutPosition(child) : RecyclerView.NO_POSITION));
    }

    /** 스크롤 크기가 바뀐 만큼 바운드된 아톰들을 움직인다. */
    public void changeBoundStatus() {
        if (getScrollView() != null)
            getScrollView().setAnimateAtom(getRect().getHeight() - getOriginRect().getHeight());
    }

    private ExtensionScrollofAtom getScrollView() {
        return m_objAtomView instanceof ExtensionScrollofAtom ? (ExtensionScrollofAtom) m_objAtomView : null;
    }

    /** 한 번에 보여주는 행 수 */
    private int getPageSize() {
        ExtensionScrollAttrib attrib = (ExtensionScrollAttrib) m_objAttrib;
        return attrib.getAllRow() * attrib.getEntireColumn();
    }

    /** 뷰의 행을 비우고 처음부터 (보여준 행 수, 적어도 한 페이지) 다시 채운다. */
    private void showFirstRows(ExtensionScrollofAtom view) {
        m_nShownRowCount = Math.min(m_alDataRows.size(), Math.max(m_nShownRowCount, getPageSize()));
        view.clearRecyclerViewItem();
        view.initRecyclerItemView();
        showRows(view, 0, m_nShownRowCount);
        view.setIsNextData(m_nShownRowCount < m_alDataRows.size());
        view.recyclerNotify();
        view.scrollTop();
        ((ExtensionScrollAttrib) m_objAttrib).setRefreshScrollTopFlag(false);
    }

    private void showRows(ExtensionScrollofAtom view, int nStart, int nEnd) {
        for (int i = nStart; i < nEnd; i++) {
            for (int c = 0; c < m_alDataColumn.size(); c++) {
                String varName = m_alDataColumn.get(c);
                Object value = m_alDataRows.get(i).get(c);
                if (!(getBindedAtom(varName) instanceof Scan))
                    view.setControlValue(i, varName, value != null ? value.toString() : "");
                else if (value instanceof String && !((String) value).isEmpty())
                    view.setControlValue(i, varName, (String) value);       // 이미지 URL 을 받아온다.
                else    // setImageTable 은 이미지 변수명도 등록해 insertRow/addBlankImage 가 이미지 행을 맞춘다.
                    view.setImageTable(value instanceof byte[] ? (byte[]) value : null, i, varName);
            }
        }
    }

    /** nRow 번째 데이터 행 - 없으면 빈 행을 채워 만든다. */
    private ArrayList<Object> getDataRow(int nRow) {
        while (m_alDataRows.size() <= nRow) m_alDataRows.add(newBlankRow());
        return m_alDataRows.get(nRow);
    }

    private ArrayList<Object> newBlankRow() {
        ArrayList<Object> row = new ArrayList<>();
        for (int c = 0; c < m_alDataColumn.size(); c++) row.add("");
        return row;
    }

    private Atom getBindedAtom(String varName) {
        for (Atom atom : m_alBindedAtoms)
            if (atom.getVarName().equals(varName)) return atom;
        return null;
    }

    private boolean isBind(Class<?> kind) {
        for (Atom atom : m_alBindedAtoms)
            if (kind.isInstance(atom)) return true;
        return false;
    }

    private static boolean isDataAtom(Atom atom) {
        return atom instanceof Input || atom instanceof DateAtom || atom instanceof Combo || atom instanceof EBookMultiMedia
                || atom instanceof PictureAtom || atom instanceof RatingBarAtom || atom instanceof Check
                || atom instanceof ToggleSwitch || atom instanceof Radio || atom instanceof Scan;
    }
}

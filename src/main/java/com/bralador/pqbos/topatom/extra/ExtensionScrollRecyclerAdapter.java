/*
 * Feeds a RecyclerView with rows built from a scroll's bound atoms. onCreateViewHolder builds a
 * fresh row of atom views at one cell's size, and onBindViewHolder fills each view from parallel
 * per-row data lists. The string, image, radio and check lists are indexed by data row and are
 * replaced together through setLists. The query bind index maps a var name to a column of the
 * string row. updateListItems and updateInsertItems compare the new item count with
 * m_nNotifiedCount to choose between a narrow notify and a full refresh.
 */
package com.bralador.pqbos.topatom.extra;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.control.ToggleSwitchofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.VHLineofAtom;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One item per data row: a RelativeLayout holding a view for every bound atom at the atom's rect
 * relative to the scroll's rect (one cell), tagged with the atom's var name. With an input row,
 * adapter position 0 is the input row and data row n sits at position n + 1.
 */
public class ExtensionScrollRecyclerAdapter extends RecyclerView.Adapter<ExtensionScrollRecyclerAdapter.RowHolder> {
    /**
     * TYPE_INPUT_ROW is returned only for position 0, and only when the attrib has an input row.
     */
    private static final int                    TYPE_ROW = 0;
    private static final int                    TYPE_INPUT_ROW = 1;

    private Context                             m_context;
    private ExtensionScrollofAtom               m_objScrollView;
    private ArrayList<Atom>                     m_alBindedAtoms;
    private ExtensionScrollAttrib               m_objAttrib;
    /**
     * Each inner list holds one data row's string values; a view's column in it comes from
     * m_hmQueryBindIndex.
     */
    private ArrayList<ArrayList<String>>        m_alStrDatas;
    /**
     * Per-row map from var name to image bytes, read only for Scan views.
     */
    private ArrayList<HashMap<String, byte[]>>  m_alImageDatas;
    /**
     * Per-row map from a radio group name to the value of the checked button in that group.
     */
    private ArrayList<HashMap<String, String>>  m_alRadioDatas;
    /**
     * Per-row map from var name to checked state for Check and ToggleSwitch views; a missing key
     * reads as unchecked.
     */
    private ArrayList<HashMap<String, Boolean>> m_alCheckDatas;
    private ArrayList<HashMap<String, float[]>> m_alRangeSliderDatas;
    /**
     * Maps a var name to its column in a string row. It starts empty, so no view receives text
     * until setQueryBindIndex supplies a map.
     */
    private HashMap<String, Integer>            m_hmQueryBindIndex = new HashMap<>();
    private HashMap<String, View>               m_hmChangedPropertyView;
    private HashMap<String, View>               m_hmEffectPropertyView;
    /**
     * Cache filled by getDefaultView. A null entry is kept too, so an unknown var name is looked
     * up only once.
     */
    private HashMap<String, View>               m_hmDefaultView = new HashMap<>();
    /**
     * Set each time an input row holder is created, so it refers to the most recent one.
     */
    private LinearLayout                        m_llInputRowLayout;
    // 마지막으로 알린 행 수 - 행 수가 바뀌었으면 한 행만 갱신하지 않고 전체를 갱신한다.
    private int                                 m_nNotifiedCount;

    /**
     * Stores the caller's lists by reference, and binding reads them later, so changes the caller
     * makes show up on the next bind.
     */
    public ExtensionScrollRecyclerAdapter(Context context, ExtensionScrollofAtom scrollView, ArrayList<Atom> alBindedAtoms, ExtensionScrollAttrib attrib,
                                          ArrayList<ArrayList<String>> alStrDatas, ArrayList<HashMap<String, byte[]>> alImageDatas,
                                          ArrayList<HashMap<String, String>> alRadioDatas, ArrayList<HashMap<String, Boolean>> alCheckDatas, int nPageColumn) {
        m_context = context;
        m_objScrollView = scrollView;
        m_alBindedAtoms = alBindedAtoms;
        m_objAttrib = attrib;
        m_alStrDatas = alStrDatas;
        m_alImageDatas = alImageDatas;
        m_alRadioDatas = alRadioDatas;
        m_alCheckDatas = alCheckDatas;
        // Must come after m_alStrDatas and m_objAttrib are set, because getItemCount reads both.
        m_nNotifiedCount = getItemCount();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) { super(itemView); }
    }

    @Override
    public int getItemCount() {
        // For example, 5 data rows plus an input row give 6 items.
        return m_alStrDatas.size() + (m_objAttrib.getInputRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return m_objAttrib.getInputRow() && position == 0 ? TYPE_INPUT_ROW : TYPE_ROW;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_INPUT_ROW) {
            // The input row reuses createAtomLayout with its title and button hidden, and the
            // adapter keeps that layout.
            m_llInputRowLayout = (LinearLayout) createAtomLayout(false);
            m_llInputRowLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowHolder(m_llInputRowLayout);
        }
        Rect cell = getCellRect();
        RelativeLayout row = createRowLayout();
        // Every data row gets the scaled size of the scroll's original rectangle as its fixed
        // size.
        row.setLayoutParams(new RecyclerView.LayoutParams(cell.width(), cell.height()));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The input row is never rebound, so its views keep what the user entered.
        if (getItemViewType(position) == TYPE_INPUT_ROW) return;
        // Turns an adapter position into a data row: with an input row, position 3 is data row 2.
        int nRow = m_objAttrib.getInputRow() ? position - 1 : position;
        ViewGroup row = (ViewGroup) holder.itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            View view = row.getChildAt(i);
            String varName = (String) view.getTag();
            Atom atom = getBindedAtom(varName);
            // The column is the atom's index in the bound list; a tag that matches no atom gives
            // -1.
            if (view instanceof TouchControl)
                ((TouchControl) view).setScrollPosition(nRow, m_alBindedAtoms.indexOf(atom));
            // The branches exclude each other, so check, toggle, radio and scan views never get a
            // string value, even when their var name is in the query bind index.
            if (view instanceof CheckofAtom || view instanceof ToggleSwitchofAtom) {
                // A row past the end of the check list, or a missing key, leaves the control
                // unchecked.
                Boolean bChecked = nRow < m_alCheckDatas.size() ? m_alCheckDatas.get(nRow).get(varName) : null;
                if (view instanceof CheckofAtom) ((CheckofAtom) view).setChecked(bChecked != null && bChecked);
                else ((ToggleSwitchofAtom) view).setChecked(bChecked != null && bChecked);
            }
            else if (view instanceof RadioofAtom) {
                // The stored value is looked up by group name. The button is checked only when
                // that value equals the button's own value.
                String value = nRow < m_alRadioDatas.size() ? m_alRadioDatas.get(nRow).get(((Radio) atom).getGroupName()) : null;
                ((RadioofAtom) view).setChecked(value != null && value.equals(((RadioofAtom) view).getStrValue()));
            }
            else if (view instanceof ScanofAtom) {
                ((ScanofAtom) view).setImage(nRow < m_alImageDatas.size() ? m_alImageDatas.get(nRow).get(varName) : null);
            }
            else if (view instanceof TouchControl && m_hmQueryBindIndex.containsKey(varName)) {
                // A row or column out of range sets "": with nIndex 2 and a row holding 2 values,
                // the view is cleared.
                int nIndex = m_hmQueryBindIndex.get(varName);
                ArrayList<String> values = nRow < m_alStrDatas.size() ? m_alStrDatas.get(nRow) : null;
                ((TouchControl) view).setValue(values != null && nIndex < values.size() ? values.get(nIndex) : "");
            }
        }
    }

    /** 데이터 목록을 다시 받아 index 행(-1 이면 전체)을 갱신한다. */
    public void updateListItems(ArrayList<ArrayList<String>> alStrDatas, ArrayList<HashMap<String, byte[]>> alImageDatas,
                                ArrayList<HashMap<String, String>> alRadioDatas, ArrayList<HashMap<String, Boolean>> alCheckDatas,
                                ArrayList<HashMap<String, float[]>> alRangeSliderDatas, int index) {
        // The lists are swapped before notifying so that the following bind pass reads the new
        // data.
        setLists(alStrDatas, alImageDatas, alRadioDatas, alCheckDatas, alRangeSliderDatas);
        // A full refresh happens for index -1, for an index out of range, or whenever the item
        // count changed. Otherwise only that adapter position is rebound: with 4 items before and
        // after and index 2, only position 2 redraws.
        if (index < 0 || index >= getItemCount() || getItemCount() != m_nNotifiedCount)
            notifyDataSetChanged();
        else
            notifyItemChanged(index);
        // Records the count just reported to the RecyclerView so the next update can compare
        // against it.
        m_nNotifiedCount = getItemCount();
    }

    /** 데이터 목록을 다시 받아 row 위치에 행이 들어왔음을 알린다. */
    public void updateInsertItems(ArrayList<ArrayList<String>> alStrDatas, ArrayList<HashMap<String, byte[]>> alImageDatas,
                                  ArrayList<HashMap<String, String>> alRadioDatas, ArrayList<HashMap<String, Boolean>> alCheckDatas,
                                  ArrayList<HashMap<String, float[]>> alRangeSliderDatas, int row) {
        setLists(alStrDatas, alImageDatas, alRadioDatas, alCheckDatas, alRangeSliderDatas);
        // Exactly one item more than last reported counts as a single insert at row, which is used
        // directly as an adapter position. Any other change, such as two added rows, refreshes
        // everything.
        if (getItemCount() == m_nNotifiedCount + 1) notifyItemInserted(row);
        else notifyDataSetChanged();
        m_nNotifiedCount = getItemCount();
    }

    /**
     * 입력행 레이아웃: child 0 제목, child 1 바운드 아톰 뷰들(변수명 태그), child 2 버튼을 감싼 레이아웃.
     * bDialog 가 true 면 수정 다이얼로그용이다.
     */
    public View createAtomLayout(boolean bDialog) {
        LinearLayout layout = new LinearLayout(m_context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(m_context);
        // The title has text and shows only in the dialog form; in the input row it is GONE.
        title.setText(bDialog ? "수정하기" : "");
        title.setVisibility(bDialog ? View.VISIBLE : View.GONE);
        layout.addView(title);
        Rect cell = getCellRect();
        // Child 1 is a new row of atom views, sized to one cell.
        layout.addView(createRowLayout(), new LinearLayout.LayoutParams(cell.width(), cell.height()));
        RelativeLayout btnWrapper = new RelativeLayout(m_context);
        Button button = new Button(m_context);
        button.setText("확인");
        btnWrapper.addView(button);
        // The confirm button shows only in the dialog form.
        btnWrapper.setVisibility(bDialog ? View.VISIBLE : View.GONE);
        layout.addView(btnWrapper);
        return layout;
    }

    /** 행이 배치되지 않았을 때 쓰는 바운드 아톰의 기본 뷰 (행에 놓일 위치와 크기를 가진다) */
    public View getDefaultView(String varName) {
        if (!m_hmDefaultView.containsKey(varName)) {
            Atom atom = getBindedAtom(varName);
            // A var name with no bound atom caches null, and later calls return null from the
            // cache.
            m_hmDefaultView.put(varName, atom != null ? createBindView(atom) : null);
        }
        return m_hmDefaultView.get(varName);
    }

    public void setQueryBindIndex(HashMap<String, Integer> hashMap)                 { m_hmQueryBindIndex = hashMap; }
    public void setRangeSliderDatas(ArrayList<HashMap<String, float[]>> alDatas)    { m_alRangeSliderDatas = alDatas; }
    /** 변경된 프로퍼티 뷰 ("row:varName" -> view) */
    public HashMap<String, View> getChangeProperty()                                { return m_hmChangedPropertyView; }
    public void setChangedPropertyView(HashMap<String, View> changedPropertyView)   { m_hmChangedPropertyView = changedPropertyView; }
    public void setEffectPropertyView(HashMap<String, View> effectPropertyView)     { m_hmEffectPropertyView = effectPropertyView; }
    public HashMap<String, View> getEffectPropertyView()                            { return m_hmEffectPropertyView; }
    public LinearLayout getInputRowLayout()                                         { return m_llInputRowLayout; }
    public void setInputRowLayout(LinearLayout inputRowLayout)                      { m_llInputRowLayout = inputRowLayout; }

    private void setLists(ArrayList<ArrayList<String>> alStrDatas, ArrayList<HashMap<String, byte[]>> alImageDatas,
                          ArrayList<HashMap<String, String>> alRadioDatas, ArrayList<HashMap<String, Boolean>> alCheckDatas,
                          ArrayList<HashMap<String, float[]>> alRangeSliderDatas) {
        // All five fields are replaced by reference, and none is copied.
        m_alStrDatas = alStrDatas;
        m_alImageDatas = alImageDatas;
        m_alRadioDatas = alRadioDatas;
        m_alCheckDatas = alCheckDatas;
        m_alRangeSliderDatas = alRangeSliderDatas;
    }

    /** 스크롤 한 칸(원래 크기)의 화면 크기 */
    private Rect getCellRect() {
        // The scroll's original rectangle, scaled to the screen, gives the size of one row.
        return GraphicLib.getScaleRect(m_objScrollView.getOriginalRectangle());
    }

    /** 한 행 - 바운드 아톰마다 뷰 하나 */
    private RelativeLayout createRowLayout() {
        RelativeLayout row = new RelativeLayout(m_context);
        for (Atom atom : m_alBindedAtoms) {
            View view = createBindView(atom);
            // Atoms whose kind has no view are skipped, so child indexes need not match atom
            // indexes; onBindViewHolder finds each atom by its tag instead.
            if (view != null) row.addView(view);
        }
        return row;
    }

    /** 바운드 아톰의 뷰를 하나 만들어 스크롤 기준 위치에 놓는다 - 뷰가 없는 종류는 null */
    private View createBindView(Atom atom) {
        View view = null;
        if (atom instanceof Input)                  view = new EditofAtom(m_context, (Input) atom);
        else if (atom instanceof DateAtom)          view = new DateofAtom(m_context, (DateAtom) atom);
        else if (atom instanceof Combo)             view = new ComboofAtom(m_context, (Combo) atom);
        else if (atom instanceof Check)             view = new CheckofAtom(m_context, (Check) atom);
        else if (atom instanceof Radio)             view = new RadioofAtom(m_context, (Radio) atom);
        else if (atom instanceof ToggleSwitch)      view = new ToggleSwitchofAtom(m_context, (ToggleSwitch) atom);
        else if (atom instanceof Scan)              view = new ScanofAtom(m_context, (Scan) atom);
        else if (atom instanceof PictureAtom)       view = new PictureofAtom(m_context, (PictureAtom) atom);
        else if (atom instanceof EBookMultiMedia)   view = new EBookMultiMediaofAtom(m_context, (EBookMultiMedia) atom);
        else if (atom instanceof VHLine) {
            // The line view takes its style from the atom's attrib right after it is created.
            view = new VHLineofAtom(m_context, (VHLine) atom);
            ((VHLineofAtom) view).setLandStyle(atom.getAttrib());
        }
        else if (atom instanceof Look) {
            // Look gets a plain TextView with the atom's value at creation time. It is not a
            // TouchControl, so binding never changes its text.
            view = new TextView(m_context);
            ((TextView) view).setText(atom.getValue());
        }
        if (view == null) return null;
        Rectangle rect = atom.getOriginRect();
        Rectangle scrollRect = m_objScrollView.getOriginalRectangle();
        // Width uses s_fScale and height uses s_fScaleY: a 100 by 20 atom at scales 2 and 1.5
        // becomes 200 by 30 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (rect.getWidth() * GraphicLib.s_fScale), (int) (rect.getHeight() * GraphicLib.s_fScaleY));
        // Margins place the atom relative to the scroll's top-left corner: an atom at x 130 in a
        // scroll at x 100 with scale 2 gets a left margin of 60.
        params.leftMargin = (int) ((rect.getX() - scrollRect.getX()) * GraphicLib.s_fScale);
        params.topMargin = (int) ((rect.getY() - scrollRect.getY()) * GraphicLib.s_fScaleY);
        view.setLayoutParams(params);
        // The var name tag is how onBindViewHolder matches each view back to its atom and its
        // data.
        view.setTag(atom.getVarName());
        // Hidden atoms still get a view, but it is GONE, so it takes no space in the row.
        if (atom.getAttrib().isHidden()) view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Linear search by var name; returns the first match, or null when there is none.
     */
    private Atom getBindedAtom(String varName) {
        for (Atom atom : m_alBindedAtoms)
            if (atom.getVarName().equals(varName)) return atom;
        return null;
    }
}

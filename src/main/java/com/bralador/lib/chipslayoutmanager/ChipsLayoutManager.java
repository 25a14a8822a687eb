/*
 * onLayoutChildren measures every adapter item and groups items into rows by their summed widths.
 * layoutRow places each row and returns its height, and the sum of those heights becomes
 * m_nLayoutHeight. setMeasuredDimension and getHeight report that total, and onLayoutCompleted
 * tells the scroll view when it changes. Layout clamps and reapplies m_nScrollOffset, while
 * scrollVerticallyBy moves it and shifts the placed children. Builder writes straight into one
 * manager instance, so settings must be made before build hands it over.
 */
package com.bralador.lib.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;

import java.util.ArrayList;

/**
 * Flow layout for the wrap-panel scroll: items fill a row of the given width, then wrap to the
 * next row. Row strategy 1 puts a row's items at the left, 2 centres them, 3 puts them at the
 * right; without withLastRow the last row stays at the left. getHeight is the laid-out height.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    /**
     * May be null; then height changes are never reported.
     */
    private ExtensionScrollofAtom   m_objScrollView;
    /**
     * Only the vertical bits are read, in layoutRow; the default CENTER includes CENTER_VERTICAL,
     * so shorter items sit in the middle of their row.
     */
    private int                     m_nChildGravity = Gravity.CENTER;
    private boolean                 m_bScrollingEnabled = true;
    /**
     * Only 2 and 3 shift a row; any other value leaves it at the left, like 1.
     */
    private int                     m_nRowStrategy = 1;
    private boolean                 m_bWithLastRow = false;
    private int                     m_nLayoutWidth = 0;         // 한 행의 넓이(px)
    private int                     m_nLayoutHeight = 0;        // 배치된 전체 높이(px)
    /**
     * Starts at -1, so the first completed layout, whose height is zero or more, always reports.
     */
    private int                     m_nReportedHeight = -1;
    private int                     m_nScrollOffset = 0;

    public static Builder newBuilder(Context context, ExtensionScrollofAtom scrollView) {
        Builder builder = new Builder();
        builder.m_objManager.m_objScrollView = scrollView;
        return builder;
    }

    public static class Builder {
        private ChipsLayoutManager m_objManager = new ChipsLayoutManager();

        /** 한 행 안에서 높이가 다른 아이템의 세로 정렬 */
        public Builder setChildGravity(int nGravity)        { m_objManager.m_nChildGravity = nGravity; return this; }
        public Builder setScrollingEnabled(boolean bEnable) { m_objManager.m_bScrollingEnabled = bEnable; return this; }
        /** 행은 위에서 아래로 쌓는다(1) - 다른 방향은 없다. */
        public Builder setOrientation(int nOrientation)     { return this; }
        public Builder setRowStrategy(int nStrategy)        { m_objManager.m_nRowStrategy = nStrategy; return this; }
        public Builder withLastRow(boolean bWithLastRow)    { m_objManager.m_bWithLastRow = bWithLastRow; return this; }
        public Builder setLayoutParam(int nWidth)           { m_objManager.m_nLayoutWidth = nWidth; return this; }
        public ChipsLayoutManager build()                   { return m_objManager; }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() { return true; }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass scraps and re-adds all items, so each item is measured and placed whether it
        // is visible or not.
        detachAndScrapAttachedViews(recycler);
        // Example: with width 0, a RecyclerView 1080 px wide and padding of 20 on each side, rows
        // are 1040 px wide.
        int nWidth = m_nLayoutWidth > 0 ? m_nLayoutWidth : super.getWidth() - getPaddingLeft() - getPaddingRight();
        int nTop = getPaddingTop();
        int nRowWidth = 0;
        ArrayList<View> alRow = new ArrayList<>();
        // Example: with row width 300 and item widths 120, 120 and 100, the row holds 240 after
        // two items; 240 + 100 exceeds 300, so the third item starts a new row. An item wider than
        // 300 still gets a row of its own.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            // 넓이를 넘으면 다음 행으로 넘긴다 (한 행에 적어도 하나는 놓는다).
            if (!alRow.isEmpty() && nRowWidth + w > nWidth) {
                // The next row starts below the tallest item of the finished row.
                nTop += layoutRow(alRow, nRowWidth, nWidth, nTop, m_nRowStrategy);
                alRow.clear();
                nRowWidth = 0;
            }
            alRow.add(view);
            nRowWidth += w;
        }
        // The last row uses the chosen strategy only with withLastRow; otherwise it uses strategy
        // 1.
        if (!alRow.isEmpty())
            nTop += layoutRow(alRow, nRowWidth, nWidth, nTop, m_bWithLastRow ? m_nRowStrategy : 1);
        m_nLayoutHeight = nTop + getPaddingBottom();
        // super.getHeight() is the view's real height, because getHeight() is overridden. Example:
        // content 900 and view 600 allow offsets 0 to 300, so a stored 500 becomes 300; content
        // shorter than the view gives 0.
        m_nScrollOffset = Math.max(0, Math.min(m_nScrollOffset, m_nLayoutHeight - super.getHeight()));
        offsetChildrenVertical(-m_nScrollOffset);
    }

    /** 한 행을 배치하고 그 행의 높이를 돌려준다. */
    private int layoutRow(ArrayList<View> alRow, int nRowWidth, int nWidth, int nTop, int nStrategy) {
        int nLeft = getPaddingLeft();
        // Example with width 300 and row 240: strategy 2 adds 30 and strategy 3 adds 60. An
        // oversized single-item row gets a negative shift.
        if (nStrategy == 2)         nLeft += (nWidth - nRowWidth) / 2;
        else if (nStrategy == 3)    nLeft += nWidth - nRowWidth;
        int nRowHeight = 0;
        for (View view : alRow) nRowHeight = Math.max(nRowHeight, getDecoratedMeasuredHeight(view));
        for (View view : alRow) {
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int nVertical = m_nChildGravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Example with row height 40 and item height 20: CENTER_VERTICAL puts the item at nTop
            // + 10, BOTTOM at nTop + 20, and anything else at nTop.
            int y = nTop + (nVertical == Gravity.CENTER_VERTICAL ? (nRowHeight - h) / 2 : nVertical == Gravity.BOTTOM ? nRowHeight - h : 0);
            layoutDecoratedWithMargins(view, nLeft, y, nLeft + w, y + h);
            nLeft += w;
        }
        return nRowHeight;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // 배치된 높이가 바뀌면 스크롤이 크기를 다시 계산한다.
        if (m_nReportedHeight != m_nLayoutHeight && m_objScrollView != null) {
            // Recorded before the callback, so later passes with the same height stay quiet.
            m_nReportedHeight = m_nLayoutHeight;
            m_objScrollView.onLayoutComplete();
        }
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // The desired width is the row width plus padding, which is only padding when
        // m_nLayoutWidth is 0. The desired height is the laid-out height, and an EXACTLY spec
        // overrides both.
        setMeasuredDimension(chooseSize(wSpec, m_nLayoutWidth + getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
                chooseSize(hSpec, m_nLayoutHeight, getMinimumHeight()));
    }

    @Override
    public boolean canScrollVertically() { return m_bScrollingEnabled; }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: offset 250, dy 100 and maximum 300 give 300, so 50 is moved and returned as the
        // consumed amount.
        int nNewOffset = Math.max(0, Math.min(m_nScrollOffset + dy, m_nLayoutHeight - super.getHeight()));
        int nMoved = nNewOffset - m_nScrollOffset;
        m_nScrollOffset = nNewOffset;
        offsetChildrenVertical(-nMoved);
        return nMoved;
    }

    /** 배치된 전체 높이(px) */
    @Override
    public int getHeight() { return m_nLayoutHeight; }
}

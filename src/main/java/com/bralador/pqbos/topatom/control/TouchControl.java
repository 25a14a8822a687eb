package com.bralador.pqbos.topatom.control;

import android.graphics.Rect;

/** 값을 가지고 스크롤 행 안에 놓일 수 있는 컨트롤. */
public interface TouchControl {
    String getValue();
    void setValue(String strValue);
    void setScrollPosition(int nRow, int nCol);
    int getScrollRowPos();
    int getScrollColPos();
    void setScrollRect(Rect rect);
    void hideSoftInputWindow();
}

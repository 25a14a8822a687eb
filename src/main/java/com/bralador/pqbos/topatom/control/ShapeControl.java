package com.bralador.pqbos.topatom.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** 보고서 출력과 배경 복원을 하는 컨트롤. */
public interface ShapeControl {
    void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rect);
    void resetBackgroundResource(Rect rect);
}

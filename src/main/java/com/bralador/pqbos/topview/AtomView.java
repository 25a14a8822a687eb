package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.LandAttrib;

/** 아톰을 그리는 뷰의 기본 클래스. */
public class AtomView extends View {
    public AtomView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /** 배경색을 가진 아톰이면 뷰 전체를 그 색으로 채운다. */
    public void onDraw(Canvas canvas, Atom objAtom) {
        if (objAtom.getAttrib() instanceof LandAttrib)
            canvas.drawColor(((LandAttrib) objAtom.getAttrib()).getBackColor().getARGB());
    }
}

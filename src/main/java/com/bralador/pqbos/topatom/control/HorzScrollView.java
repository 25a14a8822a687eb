/*
 * Extends HorizontalScrollView with no added behaviour and offers only a constructor that takes a
 * context.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.HorizontalScrollView;

/** 스크롤 아톰의 가로 스크롤 영역 */
public class HorzScrollView extends HorizontalScrollView {
    public HorzScrollView(Context context) {
        super(context);
    }
}

package com.bralador.pqbos.topatom;

/** 행을 반복해서 보여 주는(스크롤) 아톰의 표시. */
public interface Scrollable {
}

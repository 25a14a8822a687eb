package com.bralador.pqbos.model;

/** 문서가 받는 모델 이벤트 종류. */
public enum ModelEventType {
    MODEL_OPEN
}

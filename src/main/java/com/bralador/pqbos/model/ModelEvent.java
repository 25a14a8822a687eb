package com.bralador.pqbos.model;

/** 모델 이벤트: 보낸 쪽, 종류와 인자 배열. MODEL_OPEN 은 {"Model open", 경로, 참조변수, 상태}. */
public class ModelEvent {
    private ModelEventType m_objType;
    private String[] m_strAction;

    public ModelEvent(Object objSource, ModelEventType objType, String[] strAction) {
        m_objType = objType;
        m_strAction = strAction;
    }
    public ModelEventType getType() { return m_objType; }
    public String[] getAction() { return m_strAction; }
}

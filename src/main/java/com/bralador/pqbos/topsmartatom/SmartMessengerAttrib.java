package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;

/**
 * 스마트 메신저 속성. 보낸 사람과 받는 사람은 전화번호이거나 그 값을 가진 Input 아톰의 변수명,
 * 모델 이름은 push 를 받은 쪽이 열 폼.
 */
public class SmartMessengerAttrib extends Attrib {
    private String m_strSender = "";
    private String m_strReceiver = "";
    private String m_strModelName = "";

    public String getStrSender() { return m_strSender; }
    public void setStrSender(String strSender) { m_strSender = strSender; }

    /** 채팅방에 들어갈 때 그 방의 상대방으로 바뀐다. */
    public String getStrReceiver() { return m_strReceiver; }
    public void setStrReceiver(String strReceiver) { m_strReceiver = strReceiver; }

    public String getModelName() { return m_strModelName; }
    public void setModelName(String strModelName) { m_strModelName = strModelName; }
}

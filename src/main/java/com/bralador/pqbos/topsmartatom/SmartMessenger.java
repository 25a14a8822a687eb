package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * 스마트 메신저 아톰. 뷰(SmartMessengerofAtom)는 보낸 사람의 채팅방 목록으로 시작한다.
 */
public class SmartMessenger extends Atom {
    public SmartMessenger(LightJDoc objDoc, String strVarName, Rectangle rect, SmartMessengerAttrib objAttrib) {
        super(objDoc, strVarName, rect, objAttrib);
    }

    /** 뷰를 만들고 보낸 사람을 읽어 그 사람의 채팅방 목록을 채운다. */
    @Override
    protected View onCreateView(Context context) {
        SmartMessengerofAtom objView = new SmartMessengerofAtom(context, this);
        objView.initSender();
        return objView;
    }
}

package com.bralador.pqbos.model.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MessageDialog {
    // 현재 떠 있는 입력행 다이얼로그 - builderClose 가 닫는다.
    private static Dialog       s_objDialog;

    /** 입력행 레이아웃을 다이얼로그로 띄운다. */
    public static void showAtomInputRowDialog(Context context, LinearLayout inputRow) {
        builderClose();
        // 레이아웃이 다른 부모에 붙어 있으면 떼어낸 뒤 다이얼로그에 넣는다.
        if (inputRow.getParent() instanceof ViewGroup)
            ((ViewGroup) inputRow.getParent()).removeView(inputRow);
        s_objDialog = new AlertDialog.Builder(context).setView(inputRow).create();
        s_objDialog.show();
    }

    /** 떠 있는 다이얼로그를 닫는다. */
    public static void builderClose() {
        if (s_objDialog != null) {
            s_objDialog.dismiss();
            s_objDialog = null;
        }
    }
}

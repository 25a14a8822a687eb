/*
 * Nests a Builder subclass of AlertDialog.Builder that passes the context straight to its parent.
 */
package com.bralador.pqbos.model.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogEx {
    /** 폼에서 쓰는 선택 다이얼로그 빌더 */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

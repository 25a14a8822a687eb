/*
 * Wraps one locale, taken at creation, and answers language checks by its language code alone.
 */
package com.bralador.pqandroid.environment;

import android.content.Context;

import java.util.Locale;

/** 현재 언어(한국어, 일본어, 그 밖)를 알려 준다. */
public class LocaleManager {
    private Locale m_objLocale;

    private LocaleManager(Locale objLocale) {
        m_objLocale = objLocale;
    }

    public static LocaleManager getInstance() {
        return new LocaleManager(Locale.getDefault());
    }

    public static LocaleManager getInstance(Context context) {
        // Uses the context configuration's first locale, which may differ from the default locale
        // used by getInstance().
        return new LocaleManager(context.getResources().getConfiguration().getLocales().get(0));
    }

    public boolean isKorean() {
        return "ko".equals(m_objLocale.getLanguage());
    }

    public boolean isJapaness() {
        return "ja".equals(m_objLocale.getLanguage());
    }
}

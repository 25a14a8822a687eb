package com.bralador.pqcore.library;

/** 문자열 도움 함수. */
public class StringLib {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** "pq://" 또는 "pq:" 로 시작하는 폼 경로에서 그 접두어를 뗀다. */
    public static String removePQPath(String strPath) {
        String strLower = strPath.toLowerCase();
        if (strLower.startsWith("pq://"))
            return strPath.substring(5);
        if (strLower.startsWith("pq:"))
            return strPath.substring(3);
        return strPath;
    }

    /** 경로 구분자를 '/' 로 맞춘다. */
    public static String getPathString(String strPath) {
        return strPath.replace('\\', '/');
    }

    public static boolean isNumeric(String str) {
        return !isEmpty(str) && str.matches("\\d+");
    }
}

package com.bralador.lib.library;

import java.io.File;

/** 파일 경로 도움 함수. */
public class FileLib {
    /** 프로젝트 폴더들이 놓이는 앱 폴더. 문서가 열릴 때 정해진다. */
    public static String s_strBaseDir = "";

    /** 절대 경로는 그대로, 상대 경로는 앱 폴더 아래 프로젝트 폴더 기준의 실제 경로로 바꾼다. */
    public static String getRealFilepath(String strPath, String strProjectName) {
        if (strPath.startsWith(File.separator))
            return strPath;
        return new File(new File(s_strBaseDir, strProjectName), strPath).getAbsolutePath();
    }
}

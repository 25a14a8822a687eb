package com.bralador.pqandroid.res.values;

/** 코드에서 String.format 으로 쓰는 문구. */
public class StringRes {
    /** 채팅방 만들기 실패: 두 사용자 모두 없음 (보낸 사람, 받는 사람) */
    public static String msg_smartmessenger_search_failed_1 = "Users %s and %s were not found.";
    /** 채팅방 만들기 실패: 한 사용자가 없음 */
    public static String msg_smartmessenger_search_failed_2 = "User %s was not found.";
}

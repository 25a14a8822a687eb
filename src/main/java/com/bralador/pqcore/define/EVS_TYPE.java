/*
 * Integer codes for script events; the calendar test finds schedule clicks by
 * EVS_A_SCHEDULE_CLICK.
 */
package com.bralador.pqcore.define;

/** 스크립트 이벤트 종류. */
public class EVS_TYPE {
    public static final int EVS_A_SCHEDULE_CLICK = 101;
    public static final int EVS_S_CREATEROOM_FAILED = 201;
    public static final int EVS_S_CREATEROOM_SUCCEED = 202;
    public static final int EVS_S_CHATTINGROOM_EXIST = 203;
}

package com.bralador.pqandroid.license.platformlicense.define;

/**
 * 라이선스에서 온 값. 이 저장소에는 라이선스 확인이 없으므로 값은 정해지지 않은 채로 시작한다.
 */
public class LicenseDefine {
    /** 라이선스의 국가 코드. "3" 이면 일본 (push 는 일본 서버로 간다). */
    public static String countryCode = "";
}

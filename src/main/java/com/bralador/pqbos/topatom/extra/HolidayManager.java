package com.bralador.pqbos.topatom.extra;

import android.icu.util.ChineseCalendar;

import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.control.CalendarofAtom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Korean public holidays of a month as holiday schedules: the fixed solar dates, and Seollal,
 * Buddha's Birthday and Chuseok from the lunar calendar.
 */
public class HolidayManager
{
	// 양력 공휴일 {월, 일, 이름}
	private static final Object[][] SOLAR_HOLIDAYS = {
			{1, 1, "신정"}, {3, 1, "삼일절"}, {5, 5, "어린이날"}, {6, 6, "현충일"},
			{8, 15, "광복절"}, {10, 3, "개천절"}, {10, 9, "한글날"}, {12, 25, "성탄절"}};
	// 음력 공휴일 {음력 월, 음력 일, 앞 일수, 뒤 일수, 이름}
	private static final Object[][] LUNAR_HOLIDAYS = {
			{1, 1, 1, 1, "설날"}, {4, 8, 0, 0, "부처님오신날"}, {8, 15, 1, 1, "추석"}};


	private CalendarAtom m_objAtom;

	public HolidayManager(CalendarAtom objAtom)
	{
		m_objAtom = objAtom;
	}

	/**
	 * Holidays of year / month (1-12) whose span touches that month, leaving out each one that the
	 * atom's calendar view already holds as a holiday (a redraw adds them to the same list again).
	 */
	public ArrayList<CalendarScheduleData> GetData(int nYear, int nMonth)
	{
		ArrayList<CalendarScheduleData> alData = new ArrayList<CalendarScheduleData>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		String strMonth = String.format(Locale.US, "%04d-%02d", nYear, nMonth);

		for (Object[] holiday : SOLAR_HOLIDAYS)
		{
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(nYear, (Integer) holiday[0] - 1, (Integer) holiday[1]);
			addHoliday(alData, strMonth, format.format(cal.getTime()), format.format(cal.getTime()), (String) holiday[2]);
		}

		for (Object[] holiday : LUNAR_HOLIDAYS)
		{
			Calendar cal = lunarToSolar(nYear, (Integer) holiday[0], (Integer) holiday[1]);
			cal.add(Calendar.DATE, -(Integer) holiday[2]);
			String strStart = format.format(cal.getTime());
			cal.add(Calendar.DATE, (Integer) holiday[2] + (Integer) holiday[3]);
			addHoliday(alData, strMonth, strStart, format.format(cal.getTime()), (String) holiday[4]);
		}
		return alData;
	}

	private void addHoliday(ArrayList<CalendarScheduleData> alData, String strMonth, String strStart, String strEnd, String strName)
	{
		// "yyyy-MM-dd" 문자열 비교로 해당 월과 겹치는지 확인
		if (strStart.compareTo(strMonth + "-31") > 0 || strEnd.compareTo(strMonth + "-01") < 0)
			return;
		if (m_objAtom.getAtomView() instanceof CalendarofAtom)
		{
			CalendarScheduleData held = ((CalendarofAtom) m_objAtom.getAtomView()).getCalendarScheduleData(strName);
			if (held != null && held.isHoliday())
				return;
		}

		CalendarScheduleData data = new CalendarScheduleData();
		data.setStartDate(strStart);
		data.setEndDate(strEnd);
		data.setCalTitle(strName);
		data.setCalContent(strName);
		data.setHoliday(true);
		alData.add(data);
	}

	/**
	 * Solar date of a lunar (non-leap) month and day; the lunar year is counted like the solar
	 * year it begins in (extended year - 2637).
	 */
	private Calendar lunarToSolar(int nLunarYear, int nLunarMonth, int nLunarDay)
	{
		ChineseCalendar cc = new ChineseCalendar();
		cc.clear();
		cc.set(ChineseCalendar.EXTENDED_YEAR, nLunarYear + 2637);
		cc.set(ChineseCalendar.MONTH, nLunarMonth - 1);
		cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		cc.set(ChineseCalendar.DAY_OF_MONTH, nLunarDay);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(cc.getTimeInMillis());
		return cal;
	}
}

/*
 * Plain holder of one calendar entry. Each field starts as "", 0 or false and changes only through
 * its setter. Nothing here checks the date format or parses dates, and nothing checks that the end
 * date follows the start date.
 */
package com.bralador.pqbos.topatom.extra;

/**
 * One schedule (or holiday) of a calendar. Dates are "yyyy-MM-dd", colours are ARGB ints.
 */
public class CalendarScheduleData
{
	private int			m_nSerialnum		= 0;
	private String		m_strStartDate		= "";
	private String		m_strEndDate		= "";
	private String		m_strCalTitle		= "";
	private String		m_strCalContent		= "";
	/**
	 * Both colours default to 0, which in ARGB is fully transparent.
	 */
	private int			m_nCalBackground	= 0;
	private int			m_nCalForeground	= 0;
	private boolean		m_bDBLoad			= false;	// DB 에서 읽은 일정
	private boolean		m_bHoliday			= false;	// 공휴일

	public CalendarScheduleData()
	{
	}

	public int getSerialnum()
	{
		return m_nSerialnum;
	}

	public void setSerialnum(int nSerialnum)
	{
		m_nSerialnum = nSerialnum;
	}

	/**
	 * Returns the start date string exactly as stored; it stays "" until setStartDate is called.
	 */
	public String getstrStartDate()
	{
		return m_strStartDate;
	}

	public void setStartDate(String strStartDate)
	{
		m_strStartDate = strStartDate;
	}

	public String getEndDate()
	{
		return m_strEndDate;
	}

	public void setEndDate(String strEndDate)
	{
		m_strEndDate = strEndDate;
	}

	public String getCalTitle()
	{
		return m_strCalTitle;
	}

	public void setCalTitle(String strCalTitle)
	{
		m_strCalTitle = strCalTitle;
	}

	public String getCalContent()
	{
		return m_strCalContent;
	}

	public void setCalContent(String strCalContent)
	{
		m_strCalContent = strCalContent;
	}

	public int getCalBackground()
	{
		return m_nCalBackground;
	}

	public void setCalBackground(int nCalBackground)
	{
		m_nCalBackground = nCalBackground;
	}

	public int getCalForeground()
	{
		return m_nCalForeground;
	}

	public void setCalForeground(int nCalForeground)
	{
		m_nCalForeground = nCalForeground;
	}

	/**
	 * Reports the flag last passed to setCalDBLoad; it is false by default.
	 */
	public boolean isM_DBLoad()
	{
		return m_bDBLoad;
	}

	public void setCalDBLoad(boolean bDBLoad)
	{
		m_bDBLoad = bDBLoad;
	}

	public boolean isHoliday()
	{
		return m_bHoliday;
	}

	public void setHoliday(boolean bHoliday)
	{
		m_bHoliday = bHoliday;
	}
}

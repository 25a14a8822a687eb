/*
 * Holds the calendar's display settings, which CalendarAdapter and the calendar view read. The
 * start-date mode, week start, day border, three grid font keys with their alignments, and the
 * brush and pen flags are kept as plain fields. Fonts and brushes sit in integer-keyed maps, and
 * the key getters return only keys, so a caller resolves a key through getFont or getBrush, which
 * return null for a key never stored.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.topapp.gdi.ObjectBrush;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.HashMap;

/**
 * Calendar attributes: start month, header / week-day / day-grid fonts and alignment
 * (16 start, 64 end, other centre), day borders, and the control's brush and pen.
 */
public class CalendarAttrib extends Attrib
{
	protected int		m_nDisplayStartDateType		= 0;		// 0 : 오늘, 그 외 : m_strStartDate
	protected String	m_strStartDate				= "";		// "yyyyMM"
	protected int		m_nDisplayDayWeekType		= 0;		// 1 : 월요일 시작
	protected boolean	m_bDisplayDayBorderThickness = false;
	/**
	 * Opaque light grey in ARGB. It is drawn only while m_bDisplayDayBorderThickness is true.
	 */
	protected int		m_nDayBorderBrushColor		= 0xFFDDDDDD;
	protected int		m_nDateTimeGridFontKey		= 0;
	protected int		m_nDayWeekGridFontKey		= 0;
	protected int		m_nDayGridFontKey			= 0;
	protected int		m_nDateTimeGridContentAlign	= 0;
	protected int		m_nDayWeekGridContentAlign	= 0;
	protected int		m_nDayGridContentAlign		= 0;
	protected boolean	m_bBrushFill				= false;
	protected boolean	m_bPenFill					= false;
	protected int		m_nBrushKey					= 0;
	protected HashMap<Integer, ObjectFont>	m_mapFont	= new HashMap<Integer, ObjectFont>();
	protected HashMap<Integer, ObjectBrush>	m_mapBrush	= new HashMap<Integer, ObjectBrush>();

	public int getnDisplayStartDateType()
	{
		return m_nDisplayStartDateType;
	}

	public String getstrStartDate()
	{
		return m_strStartDate;
	}

	/**
	 * With type 0 the calendar starts on today, and strStartDate is stored but not used for that
	 * choice.
	 */
	public void setDisplayStartDate(int nType, String strStartDate)
	{
		m_nDisplayStartDateType = nType;
		m_strStartDate = strStartDate;
	}

	public int getDisplayDayWeekType()
	{
		return m_nDisplayDayWeekType;
	}

	public void setDisplayDayWeekType(int nType)
	{
		m_nDisplayDayWeekType = nType;
	}

	public boolean isDisplayDayBorderThickness()
	{
		return m_bDisplayDayBorderThickness;
	}

	public int getDayBorderBrushColor()
	{
		return m_nDayBorderBrushColor;
	}

	public void setDayBorder(boolean bThickness, int nColor)
	{
		m_bDisplayDayBorderThickness = bThickness;
		m_nDayBorderBrushColor = nColor;
	}

	/**
	 * Returns null for an unknown key. CalendarAdapter then keeps the default text style and
	 * black.
	 */
	public ObjectFont getFont(int nKey)
	{
		return m_mapFont.get(nKey);
	}

	public void setFont(int nKey, ObjectFont objFont)
	{
		m_mapFont.put(nKey, objFont);
	}

	public int getDateTimeGridFontKey()
	{
		return m_nDateTimeGridFontKey;
	}

	public int getDayWeekGridFontKey()
	{
		return m_nDayWeekGridFontKey;
	}

	public int getDayGridFontKey()
	{
		return m_nDayGridFontKey;
	}

	/**
	 * Font keys of the title (date-time grid), the week-day names and the day numbers.
	 */
	public void setGridFontKeys(int nDateTimeKey, int nDayWeekKey, int nDayKey)
	{
		m_nDateTimeGridFontKey = nDateTimeKey;
		m_nDayWeekGridFontKey = nDayWeekKey;
		m_nDayGridFontKey = nDayKey;
	}

	public int getDateTimeGridContentAlign()
	{
		return m_nDateTimeGridContentAlign;
	}

	public int getDayWeekGridContentAlign()
	{
		return m_nDayWeekGridContentAlign;
	}

	public int getDayGridContentAlign()
	{
		return m_nDayGridContentAlign;
	}

	public boolean isBrushFill()
	{
		return m_bBrushFill;
	}

	public boolean isPenFill()
	{
		return m_bPenFill;
	}

	public void setPenFill(boolean bFill)
	{
		m_bPenFill = bFill;
	}

	public int getBrushKey()
	{
		return m_nBrushKey;
	}

	/**
	 * Returns null when no brush is stored under nKey.
	 */
	public ObjectBrush getBrush(int nKey)
	{
		return m_mapBrush.get(nKey);
	}
}

package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Calendar atom. Its schedule rows stand for the database table: loadSchedule hands the rows
 * that overlap a month to the view.
 */
public class CalendarAtom extends Atom
{
	private ArrayList<CalendarScheduleData> m_alScheduleRows = new ArrayList<CalendarScheduleData>();

	public CalendarAtom(LightJDoc objDoc, String strVarName, Rectangle rect, CalendarAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		CalendarofAtom objView = new CalendarofAtom(ctx, this);
		objView.initLayout();
		objView.setEventListener();
		// 첫 달의 일정 읽기 / 그리기 (posted, after the view is set)
		objView.refreshCalendar();
		return objView;
	}

	public Context getActivityContext()
	{
		return m_objDoc.getActivityCtx();
	}

	/**
	 * Adds one stored schedule row; dates are "yyyy-MM-dd".
	 */
	public void addScheduleRow(int nSerialNum, String strStartDate, String strEndDate, String strTitle, String strContent, int nBackground, int nForeground)
	{
		CalendarScheduleData objRow = new CalendarScheduleData();
		objRow.setSerialnum(nSerialNum);
		objRow.setStartDate(strStartDate);
		objRow.setEndDate(strEndDate);
		objRow.setCalTitle(strTitle);
		objRow.setCalContent(strContent);
		objRow.setCalBackground(nBackground);
		objRow.setCalForeground(nForeground);
		m_alScheduleRows.add(objRow);
	}

	/**
	 * Hands the rows overlapping nYear / nMonth (1-12) to the view as database-loaded schedules.
	 */
	public void loadSchedule(int nYear, int nMonth)
	{
		if (!(m_objAtomView instanceof CalendarofAtom))
			return;

		String strFirst = String.format(Locale.US, "%04d-%02d-01", nYear, nMonth);
		String strLast = String.format(Locale.US, "%04d-%02d-31", nYear, nMonth);
		for (CalendarScheduleData objRow : m_alScheduleRows)
		{
			if (objRow.getstrStartDate().compareTo(strLast) > 0 || objRow.getEndDate().compareTo(strFirst) < 0)
				continue;
			((CalendarofAtom) m_objAtomView).addDBCalendarScheduleData(objRow.getSerialnum(), objRow.getstrStartDate(), objRow.getEndDate(),
					objRow.getCalTitle(), objRow.getCalContent(), objRow.getCalBackground(), objRow.getCalForeground());
		}
	}
}

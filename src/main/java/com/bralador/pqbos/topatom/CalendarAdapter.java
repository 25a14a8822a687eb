/*
 * Feeds a calendar GridView one cell per day. refreshDays fills the static dayString list, which
 * every adapter instance shares, with a "yyyy-MM-dd" string for each cell of whole weeks around
 * the shown month. getCount, getItem and getView all read that list, so it must be rebuilt before
 * the grid is redrawn for a new month. getView creates or recycles a cell, gives it an equal share
 * of the grid height and colours the day number. setSelected keeps one selected cell and removes
 * the extra labels from the previous one.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

/**
 * Day cells of the shown month for the calendar's GridView: whole weeks, so the leading days of
 * the previous month and the trailing days of the next month are included. Each cell is a
 * RelativeLayout whose child 0 is the day number.
 */
public class CalendarAdapter extends BaseAdapter
{
	// 그리드 셀마다 "yyyy-MM-dd"
	public static ArrayList<String> dayString = new ArrayList<String>();

	private Context			m_objContext;
	private Calendar		m_calMonth;
	private GridView		m_objGridView;
	private CalendarAttrib	m_objAttrib;
	private CalendarofAtom	m_objCalendar;
	private View			m_objSelectedView	= null;

	public CalendarAdapter(Context context, GregorianCalendar monthCalendar, GridView gridView, CalendarAttrib objAttrib, CalendarofAtom objCalendar)
	{
		m_objContext = context;
		m_calMonth = monthCalendar;
		m_objGridView = gridView;
		m_objAttrib = objAttrib;
		m_objCalendar = objCalendar;
		refreshDays();
	}

	/**
	 * Rebuilds dayString from the month the calendar view shows.
	 */
	public void refreshDays()
	{
		// When the view has a month, it replaces the constructor's month, so the month test in
		// getView follows what the view shows.
		if (m_objCalendar.month != null)
			m_calMonth = m_objCalendar.month;

		// Works on a clone so that stepping back to the first grid day leaves the month calendar
		// unchanged.
		Calendar cal = (Calendar) m_calMonth.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int nFirstDayOfWeek = m_objAttrib.getDisplayDayWeekType() == 1 ? Calendar.MONDAY : Calendar.SUNDAY;
		// Counts the leading days from the previous month. For a month that starts on a Wednesday
		// (DAY_OF_WEEK 4), a Monday start gives (4-2+7)%7 = 2 and a Sunday start gives 3.
		int nLead = (cal.get(Calendar.DAY_OF_WEEK) - nFirstDayOfWeek + 7) % 7;
		// Rounds up to whole weeks. For example, 3 leading days plus 31 days gives (34+6)/7 = 5
		// weeks, which is 35 cells.
		int nWeeks = (nLead + cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		cal.add(Calendar.DATE, -nLead);
		dayString.clear();
		for (int i = 0; i < nWeeks * 7; i++)
		{
			dayString.add(format.format(cal.getTime()));
			cal.add(Calendar.DATE, 1);
		}
	}

	@Override
	public int getCount()
	{
		return dayString.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Marks view as the selected cell; the previous one loses its extra labels (lunar date).
	 */
	public View setSelected(View view)
	{
		// Selecting the same view again keeps its extra labels.
		if (m_objSelectedView != null && m_objSelectedView != view)
		{
			clearExtraViews(m_objSelectedView);
			m_objSelectedView.setSelected(false);
		}
		view.setSelected(true);
		m_objSelectedView = view;
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RelativeLayout cell;
		TextView dayView;
		if (convertView == null)
		{
			cell = new RelativeLayout(m_objContext);
			dayView = new TextView(m_objContext);
			cell.addView(dayView);
		}
		else
		{
			cell = (RelativeLayout) convertView;
			// A recycled cell keeps only child 0, the day number, so labels from the date it
			// showed before do not carry over.
			clearExtraViews(cell);
			dayView = (TextView) cell.getChildAt(0);
		}

		// 셀 높이 = 그리드 높이 / 주 수
		int nRows = Math.max(1, dayString.size() / 7);
		// Before layout the grid height is 0, so nHeight is 0 and the cell falls back to
		// WRAP_CONTENT. A grid 600 px high with no padding and 5 weeks gives 120 px cells.
		int nHeight = (m_objGridView.getHeight() - m_objGridView.getPaddingTop() - m_objGridView.getPaddingBottom()) / nRows;
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nHeight > 0 ? nHeight : ViewGroup.LayoutParams.WRAP_CONTENT));

		String strDate = dayString.get(position);
		Calendar cal = Calendar.getInstance();
		// Parses the fixed "yyyy-MM-dd" positions, and the month is made zero-based. Only the date
		// fields are set; the time of day stays the current one.
		cal.set(Integer.parseInt(strDate.substring(0, 4)), Integer.parseInt(strDate.substring(5, 7)) - 1, Integer.parseInt(strDate.substring(8)));

		dayView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		ObjectFont objFont = m_objAttrib.getFont(m_objAttrib.getDayGridFontKey());
		if (objFont != null)
			GraphicLib.setSMFontStyle(dayView, objFont.getFont());

		// 일요일 빨강, 토요일 파랑, 다른 달의 날은 흐리게
		int nColor = objFont != null ? objFont.getColor().getRGB() : Color.BLACK;
		// Weekend colours replace the font colour.
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			nColor = Color.RED;
		else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			nColor = Color.BLUE;
		// Comparing the month field alone is enough because the grid spans at most a few weeks.
		// The faded colour keeps its RGB and gets alpha 90.
		if (cal.get(Calendar.MONTH) != m_calMonth.get(Calendar.MONTH))
			nColor = Color.argb(90, Color.red(nColor), Color.green(nColor), Color.blue(nColor));
		dayView.setTextColor(nColor);

		int nPadding = (int) (3 * GraphicLib.s_fScale);
		dayView.setPadding(nPadding, nPadding, nPadding, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// 16 aligns the number to the start, 64 to the end, and any other value centres it.
		switch (m_objAttrib.getDayGridContentAlign())
		{
			case 16 :
				params.addRule(RelativeLayout.ALIGN_PARENT_START);
				break;
			case 64 :
				params.addRule(RelativeLayout.ALIGN_PARENT_END);
				break;
			default :
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
		}
		dayView.setLayoutParams(params);

		// 테두리, 날짜별 배경색 (RunModeFlagMap 의 1 번째 값)
		GradientDrawable shape = new GradientDrawable();
		// With the border off, the stroke colour is 0, which is fully transparent.
		shape.setStroke(1, m_objAttrib.isDisplayDayBorderThickness() ? m_objAttrib.getDayBorderBrushColor() : 0);
		Map<String, ArrayList<Integer>> runModeFlagMap = m_objCalendar.getRunModeFlagMap();
		// Element 1 of the date's list is its background colour. A date with no entry gets no
		// fill.
		if (runModeFlagMap.get(strDate) != null)
			shape.setColor(runModeFlagMap.get(strDate).get(1));
		cell.setBackground(shape);
		return cell;
	}

	private void clearExtraViews(View view)
	{
		// Expects the cell to be a ViewGroup with the day number at child 0. Every child after it
		// is removed.
		ViewGroup group = (ViewGroup) view;
		if (group.getChildCount() > 1)
			group.removeViews(1, group.getChildCount() - 1);
	}
}

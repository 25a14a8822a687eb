package com.bralador.pqbos.topatom.extra;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;

import java.util.ArrayList;
import java.util.List;

/**
 * One schedule bar drawn over the calendar cells, or a "+N" holder that lists the schedules of a
 * full cell (getPdatas).
 */
public class CalendarTextView extends TextView
{
	private List<CalendarScheduleData> m_alPdatas = new ArrayList<CalendarScheduleData>();

	public CalendarTextView(Context context, CalendarScheduleData pData)
	{
		super(context);
		m_alPdatas.add(pData);
		// measure(0, 0) 은 LayoutParams 가 있어야 한다.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * GraphicLib.s_fScale);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		setPadding((int) (2 * GraphicLib.s_fScale), 0, (int) (2 * GraphicLib.s_fScale), 0);
		setText(pData.getCalTitle());

		// 공휴일은 배경 없이 빨간 글자
		if (pData.isHoliday())
		{
			setTextColor(Color.RED);
			setBackgroundColor(0);
		}
		else
		{
			setTextColor(pData.getCalForeground());
			setBackgroundColor(pData.getCalBackground());
		}
	}

	public List<CalendarScheduleData> getPdatas()
	{
		return m_alPdatas;
	}

	/**
	 * "+N" 더보기 표시 스타일: no fill, grey count at the end of the cell.
	 */
	public void initStyletoList()
	{
		setBackgroundColor(Color.TRANSPARENT);
		setTextColor(Color.DKGRAY);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
	}
}

package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Combo;

import java.util.ArrayList;

/**
 * Drop-down list of a Combo atom. Its value is the selected item, the first at start; a value that
 * is not among the items ("" included) is added to this view's list so it reads back unchanged.
 */
public class ComboofAtom extends Spinner implements TouchControl, ShapeControl
{
	private Combo					m_objAtom;
	private ArrayAdapter<String>	m_objAdapter;
	private Rect					m_objScrollRect;
	/**
	 * A row and column of -1 mean no scroll position has been set yet.
	 */
	private int						nRow	= -1;
	private int						nCol	= -1;

	public ComboofAtom(Context context, Combo _objAtom)
	{
		super(context);
		this.m_objAtom = _objAtom;
		// 선택된 항목은 한 줄 높이의 칸 안에 보이도록 여백 없이 13 폼 단위 글자로 그린다.
		m_objAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new ArrayList<>(m_objAtom.getItemList()))
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView objView = (TextView) super.getView(position, convertView, parent);
				objView.setPadding((int) (2 * GraphicLib.s_fScale), 0, 0, 0);
				objView.setIncludeFontPadding(false);
				objView.setTextColor(Color.BLACK);
				objView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * GraphicLib.s_fScale);
				return objView;
			}
		};
		m_objAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(m_objAdapter);
		setPadding(0, 0, getPaddingRight(), 0);
	}

	@Override
	public String getValue()
	{
		Object objItem = getSelectedItem();
		return (null != objItem) ? objItem.toString() : "";
	}

	/**
	 * Selects the item equal to the value at once (setSelection(int) would wait for the next
	 * layout), adding it first when the list lacks it; null counts as "".
	 */
	@Override
	public void setValue(String _strValue)
	{
		String strValue = (null != _strValue) ? _strValue : "";

		int nIndex = m_objAdapter.getPosition(strValue);
		if (nIndex < 0)
		{
			m_objAdapter.add(strValue);
			nIndex = m_objAdapter.getCount() - 1;
		}
		setSelection(nIndex, false);
	}

	@Override
	public void setScrollPosition(int row, int col)
	{
		this.nRow = row;
		this.nCol = col;
	}

	@Override
	public int getScrollRowPos()
	{
		return nRow;
	}

	@Override
	public int getScrollColPos()
	{
		return nCol;
	}

	@Override
	public void setScrollRect(Rect rect)
	{
		this.m_objScrollRect = rect;
	}

	@Override
	public void hideSoftInputWindow()
	{
	}

	@Override
	public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rect)
	{
	}

	@Override
	public void resetBackgroundResource(Rect rect)
	{
	}
}

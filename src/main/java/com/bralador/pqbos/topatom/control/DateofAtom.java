/*
 * The TextView's own text is the only value state. getValue reads it and setValue writes it. The
 * picker parses it to pick its starting day and writes the chosen day back through setValue.
 * Scroll row, column and rectangle are only stored, and the two report hooks have empty bodies.
 */
package com.bralador.pqbos.topatom.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.DateAtom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date field of a DateAtom: shows a "yyyy-MM-dd" date, today's at first; a tap opens a date
 * picker on that date.
 */
public class DateofAtom extends TextView implements TouchControl, ShapeControl
{
	/**
	 * One pattern serves the first text and the parse before the picker opens, and onDateSet
	 * writes the same shape, so a picked date parses back.
	 */
	private static final String	DATE_FORMAT	= "yyyy-MM-dd";

	private Rect		m_objScrollRect;
	/**
	 * Both stay -1 until setScrollPosition places the view in a scroll cell.
	 */
	private int			nRow	= -1;
	private int			nCol	= -1;

	public DateofAtom(Context context, DateAtom _objAtom)
	{
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setSingleLine(true);
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * GraphicLib.s_fScale);
		// Locale.US keeps the digits ASCII whatever the device locale, so this text matches the
		// parse in showDatePicker.
		setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(Calendar.getInstance().getTime()));
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDatePicker();
			}
		});
	}

	/**
	 * Opens the picker on the shown date (today when it does not parse); the picked date becomes
	 * the value.
	 */
	public void showDatePicker()
	{
		Calendar cal = Calendar.getInstance();
		try
		{
			// Empty or foreign text throws ParseException, which is swallowed, so cal keeps the
			// current time.
			cal.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(getValue()));
		}
		catch (ParseException e)
		{
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
			{
				// The picker numbers months from 0, so month 0 is written as "01". The zero
				// padding gives the same shape as DATE_FORMAT.
				setValue(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public String getValue()
	{
		return getText().toString();
	}

	@Override
	public void setValue(String _strValue)
	{
		// Null is stored as "", so getValue returns "" rather than null.
		setText(null != _strValue ? _strValue : "");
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

package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Input;

/**
 * Text field of an Input atom, on the form or in a row of an extension scroll. It starts with the
 * atom's scroll default value. Text of 13 form units in a thin grey frame (the underline of the
 * default background would cross the text) keeps the value readable in a cell one line high.
 */
public class EditofAtom extends EditText implements TouchControl, ShapeControl, BoundsStatusControl
{
	private Input		m_objAtom;
	private Rect		m_objScrollRect;
	/**
	 * A row and column of -1 mean no scroll position has been set yet.
	 */
	private int			nRow	= -1;
	private int			nCol	= -1;

	public EditofAtom(Context context, Input _objAtom)
	{
		super(context);
		this.m_objAtom = _objAtom;
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
		setIncludeFontPadding(false);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * GraphicLib.s_fScale);

		GradientDrawable objFrame = new GradientDrawable();
		objFrame.setStroke(Math.max(1, (int) GraphicLib.s_fScale), 0xFFBDBDBD);
		setBackground(objFrame);
		setPadding((int) (2 * GraphicLib.s_fScale), 0, (int) (2 * GraphicLib.s_fScale), 0);
		setText(m_objAtom.getScrollDefaultValue());
	}

	@Override
	public String getValue()
	{
		return getText().toString();
	}

	@Override
	public void setValue(String _strValue)
	{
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
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm)
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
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

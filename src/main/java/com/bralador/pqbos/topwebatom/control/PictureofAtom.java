/*
 * Image view for a picture atom whose value is a file path. Setting the value shows the decoded
 * bitmap when the path names an existing regular file, and clears the image otherwise. Scroll row
 * and column are stored and returned by their getters. The soft-input, report-drawing and
 * background callbacks are empty.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bralador.pqbos.topatom.control.BoundsStatusControl;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topwebatom.PictureAtom;

import java.io.File;

/**
 * Picture of a PictureAtom. Its value is a picture file path; a readable file is shown.
 */
public class PictureofAtom extends ImageView implements TouchControl, ShapeControl, BoundsStatusControl
{
	/**
	 * Never null: setValue turns a null argument into the empty string, so getValue never returns
	 * null.
	 */
	private String		m_strValue	= "";
	private Rect		m_objScrollRect;
	/**
	 * A row and column of -1 mean no scroll position has been set yet.
	 */
	private int			nRow	= -1;
	private int			nCol	= -1;

	/**
	 * The atom argument is not kept; the view holds only its value string.
	 */
	public PictureofAtom(Context context, PictureAtom _objAtom)
	{
		super(context);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	@Override
	public String getValue()
	{
		return m_strValue;
	}

	@Override
	public void setValue(String _strValue)
	{
		m_strValue = (null != _strValue) ? _strValue : "";

		// An empty path, or one that is missing or names a directory, clears the picture rather
		// than trying to decode it.
		if (!m_strValue.isEmpty() && new File(m_strValue).isFile())
			setImageBitmap(BitmapFactory.decodeFile(m_strValue));
		else
			setImageDrawable(null);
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

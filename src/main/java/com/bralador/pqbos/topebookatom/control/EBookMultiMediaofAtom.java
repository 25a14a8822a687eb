/*
 * The path in m_strValue is the value itself, and the image only shows it, so getValue returns the
 * path even when nothing could be drawn. setValue copies the dialog flag into edit mode at the
 * moment it runs, so setIsInputRowDialog must be called first. Scroll position and rectangle are
 * only stored, and the soft-input and report hooks are empty.
 */
package com.bralador.pqbos.topebookatom.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;

import java.io.File;

/**
 * View of an EBookMultiMedia atom. Its value is a media file path; a readable image file is shown.
 * In the input-row dialog a new value puts it in edit mode until setEditModeFalse.
 */
public class EBookMultiMediaofAtom extends ImageView implements TouchControl, ShapeControl
{
	private String			m_strValue			= "";
	private boolean			m_bInputRowDialog	= false;
	private boolean			m_bEditMode			= false;
	private Rect			m_objScrollRect;
	/**
	 * Both stay -1 until setScrollPosition places the view in a scroll cell.
	 */
	private int				nRow	= -1;
	private int				nCol	= -1;

	public EBookMultiMediaofAtom(Context context, EBookMultiMedia _objAtom)
	{
		super(context);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public void setIsInputRowDialog(boolean bInputRowDialog)
	{
		m_bInputRowDialog = bInputRowDialog;
	}

	public void setEditModeFalse()
	{
		m_bEditMode = false;
	}

	@Override
	public String getValue()
	{
		return m_strValue;
	}

	@Override
	public void setValue(String _strValue)
	{
		// Null is kept as "", so getValue never yields null.
		m_strValue = (null != _strValue) ? _strValue : "";
		m_bEditMode = m_bInputRowDialog;

		// A path that is not an existing regular file, such as a directory, clears the image, so
		// the previous value's picture does not linger.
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

/*
 * Hosts one child view that draws a single horizontal or vertical stroke for a VHLine atom,
 * filling this frame. setLandStyle must run before the first draw, because drawItem reads its pen
 * from the stored DecorAttrib. On each draw the inner view finds its size from one of two sources:
 * the per-index sizes of an ExtensionScrollAtom, or the atom's own rect, scaled in both cases. It
 * then hands that rect to drawItem. The scroll row, column and rect are only stored and returned.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.DecorAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.topview.AtomView;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

public class VHLineofAtom extends FrameLayout implements TouchControl, ShapeControl
{
	private View			m_objView;
	private DecorAttrib		m_objAttrib;
	private Rect			m_objScrollRect;
	/**
	 * Keys are copied from the attribute by setLandStyle and can be replaced by the set*Key
	 * methods; of the three, only nPenKey is read when drawing.
	 */
	private int				nPenKey, nFontKey, nBrushKey;
	private VHLine m_objAtom;
	/**
	 * Row and column stay -1 until setScrollPosition is called.
	 */
	private int				nRow	= -1;
	private int				nCol	= -1;

	public VHLineofAtom(Context context, VHLine _objAtom)
	{
		super(context);
		this.m_objAtom = _objAtom;
		createImageView(context);
	}

	public void createImageView(Context context)
	{
		ViewGroup.LayoutParams objParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_objView = new VHLineView(context);

		addView(m_objView, objParams);
	}

	/**
	 * The cast means any Attrib that is not a DecorAttrib throws ClassCastException here.
	 */
	public void setLandStyle(Attrib _objAttrib)
	{
		this.m_objAttrib = ((DecorAttrib) _objAttrib);

		this.nBrushKey = this.m_objAttrib.getBrushKey();
		this.nFontKey = this.m_objAttrib.getFontKey();
		this.nPenKey = this.m_objAttrib.getPenKey();
	}

	public void controlInvalidate()
	{
		this.m_objView.invalidate();
	}

	/**
	 * Strokes along the rect's top edge from left to right for a horizontal line, or down its left
	 * edge for a vertical one, and draws nothing when the attribute's pen-fill flag is off. The
	 * stroke width is the pen width times s_fScale; a pen width of 2 at scale 1.5 gives a 3 px
	 * stroke.
	 */
	public void drawItem(Paint objPaint, Canvas objCanvas, Rect rect)
	{
		ObjectPen obPen = this.m_objAttrib.getPen(this.nPenKey);
		objPaint.setStyle(Paint.Style.STROKE);

		GraphicLib.setPenStyle(objPaint, obPen);

		float penW = obPen.getWidth() * GraphicLib.s_fScale;
		RectF newRect = new RectF(rect);

		objPaint.setStrokeWidth(penW);
		objPaint.setAntiAlias(true);
		// The path field is replaced on every call, so it only ever holds the most recent line.
		path = new Path();
		
		if (this.m_objAttrib.isPenFill())
		{
			if (m_objAtom.isHorizontalLine)
			{
				path.moveTo(newRect.left, newRect.top);
				path.lineTo(newRect.right, newRect.top);
				objCanvas.drawPath(path, objPaint);
			}
			else
			{
				path.moveTo(newRect.left, newRect.top);
				path.lineTo(newRect.left, newRect.bottom);
				objCanvas.drawPath(path, objPaint);
			}
		}
	}

	public DecorAttrib getAttrib()
	{
		return m_objAttrib;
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

	public Rect getScrollRect()
	{
		return m_objScrollRect;
	}

	public void viewInvalidate()
	{
		m_objView.invalidate();
	}

	@Override
	public String getValue()
	{
		return null;
	}

	@Override
	public void setValue(String _strValue)
	{
	}

	/**
	 * Only the key is kept; the index argument is not read.
	 */
	public void setGDIKey(int _nIndex, int _lKey)
	{
		nBrushKey = _lKey;
	}

	public void setPenKey(int _nIndex, int _lKey)
	{
		nPenKey = _lKey;
	}

	public void setFONTKey(int _nIndex, int _lKey)
	{
		nFontKey = _lKey;
	}
	
	@Override
	public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rect)
	{
		
	}
	
	@Override
	public void resetBackgroundResource(Rect rect)
	{
		
	}
	
	@Override
	public void hideSoftInputWindow()
	{
	}
	
	private class VHLineView extends AtomView
	{
		public VHLineView(Context context)
		{
			super(context);
		}

		@Override
		public void onDraw(Canvas canvas)
		{
			// The base AtomView draws first, so the line is painted on top of it.
			super.onDraw(canvas, m_objAtom);

			Paint objPaint = new Paint();
			objPaint.setAntiAlias(true);
			GraphicLib.getScaleRect(m_objAtom.getRect());
			Rect rect = null;

			int		currentWidth = 0;
			int		currentHeight = 0;
			
			Scrollable objScroll = m_objAtom.getScrollAtom();
			
			// With no scroll atom the size comes from the atom rect; with a scroll atom that is
			// not an ExtensionScrollAtom, both sizes stay 0.
			if (null != objScroll)
			{
				if (objScroll instanceof ExtensionScrollAtom)
				{
					ExtensionScrollAtom objExtensionScroll = (ExtensionScrollAtom) objScroll;
					
					int		nIndex = objExtensionScroll.getViewPosition(this);
					
					// An index of -1 means this view was not found; both sizes then stay 0 and the
					// line collapses to a point at the origin.
					if (-1 < nIndex)
					{
						currentWidth = m_objAtom.getCurrentAtomWidth(nIndex);
						currentHeight = m_objAtom.getCurrentAtomHeight(nIndex);
						
						// Each size is scaled, truncated to int, then reduced by one: a width of
						// 100 at scale 2.0 becomes 199.
						currentWidth = (int) (currentWidth * GraphicLib.s_fScale) - 1;
						currentHeight = (int) (currentHeight * GraphicLib.s_fScaleY) - 1;							
					}
				}
			}
			else
			{
				currentWidth = (int) (m_objAtom.getRect().getWidth() * GraphicLib.s_fScale) - 1;
				currentHeight = (int) (m_objAtom.getRect().getHeight() * GraphicLib.s_fScaleY) - 1;
			}	
			
			// The rect is in this view's local coordinates, anchored at 0,0.
			rect = new Rect();
			rect.set(0, 0, currentWidth, currentHeight);

			drawItem(objPaint, canvas, rect);
		}
	}
	
	private Path path;
}

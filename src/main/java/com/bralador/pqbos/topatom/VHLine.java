package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.VHLineofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Horizontal or vertical line atom, drawn by a VHLineofAtom with the pen of its DecorAttrib. A
 * line at least as wide as it is high is horizontal.
 */
public class VHLine extends Atom
{
	public boolean		isHorizontalLine;

	public VHLine(LightJDoc objDoc, String strVarName, Rectangle rect, DecorAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);

		isHorizontalLine = (rect.getHeight() <= rect.getWidth());
	}

	/**
	 * The scroll atom (an ExtensionScrollAtom) that has this line among its bound atoms, or null
	 * when the line sits on the form itself.
	 */
	public Scrollable getScrollAtom()
	{
		if (null == m_objDoc || null == m_objDoc.getViewList())
			return null;

		for (LightDMTView objView : m_objDoc.getViewList())
		{
			for (Atom objAtom : objView.getAtomList())
			{
				if (objAtom instanceof ExtensionScrollAtom && ((ExtensionScrollAtom) objAtom).getBindedAtoms().contains(this))
					return (ExtensionScrollAtom) objAtom;
			}
		}
		return null;
	}

	/**
	 * The width of this line in the given row of its scroll, in form units: the width of its view
	 * in that row (the row's own layout), else its rect width.
	 */
	public int getCurrentAtomWidth(int nViewPos)
	{
		ViewGroup.LayoutParams objParams = getRowViewParams(nViewPos);

		if (null != objParams && 0 <= objParams.width)
			return Math.round(objParams.width / GraphicLib.s_fScale);

		return m_objRect.getWidth();
	}

	/**
	 * The height of this line in the given row of its scroll, in form units (see
	 * getCurrentAtomWidth).
	 */
	public int getCurrentAtomHeight(int nViewPos)
	{
		ViewGroup.LayoutParams objParams = getRowViewParams(nViewPos);

		if (null != objParams && 0 <= objParams.height)
			return Math.round(objParams.height / GraphicLib.s_fScaleY);

		return m_objRect.getHeight();
	}

	/**
	 * Layout params of this line's view in data row nViewPos of its scroll; an input row shifts
	 * the recycler position by one. Null when that row is not laid out.
	 */
	private ViewGroup.LayoutParams getRowViewParams(int nViewPos)
	{
		Scrollable objScroll = getScrollAtom();

		if (!(objScroll instanceof ExtensionScrollAtom) || nViewPos < 0)
			return null;

		ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom) objScroll;

		if (!(objScrollAtom.getAtomView() instanceof ExtensionScrollofAtom))
			return null;

		ExtensionScrollofAtom objScrollView = (ExtensionScrollofAtom) objScrollAtom.getAtomView();
		int nLayoutPos = nViewPos;

		if (null != objScrollView.getAttrib() && objScrollView.getAttrib().getInputRow())
			nLayoutPos = nViewPos + 1;

		View objRowView = objScrollView.getItemControl(nLayoutPos, m_strVarName, true);

		return (null != objRowView) ? objRowView.getLayoutParams() : null;
	}

	@Override
	protected View onCreateView(Context context)
	{
		VHLineofAtom objView = new VHLineofAtom(context, this);
		objView.setLandStyle(m_objAttrib);
		return objView;
	}
}

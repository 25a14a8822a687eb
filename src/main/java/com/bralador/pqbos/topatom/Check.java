package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Check box atom. Its value is the check string when checked and the uncheck string otherwise.
 */
public class Check extends Atom
{
	private String		m_strCheckValue		= "1";
	private String		m_strUnCheckValue	= "0";

	public Check(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	public void setCheckValue(String strCheckValue, String strUnCheckValue)
	{
		m_strCheckValue = strCheckValue;
		m_strUnCheckValue = strUnCheckValue;
	}

	public String getCheckValue()
	{
		return m_strCheckValue;
	}

	public String getUnCheckValue()
	{
		return m_strUnCheckValue;
	}

	/**
	 * The view that answers the check strings: the form view, created on first use when the
	 * start has not created it (an atom bound to a scroll shows its values in the scroll's rows).
	 */
	public View getAlterView()
	{
		if (null == m_objAtomView && null != m_objDoc)
			createAtomView(m_objDoc.getContext());

		return m_objAtomView;
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new CheckofAtom(ctx, this);
	}
}

package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Radio button atom. Radios sharing a group name form one value: the display string of the
 * checked one. A null-valued radio leaves its group without a default.
 */
public class Radio extends Atom
{
	private String		m_strGroupName	= "";
	private String		m_strDisplay	= "";
	private boolean		m_bNullValue	= false;

	public Radio(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	public void setRadioData(String strGroupName, String strDisplay, boolean bNullValue)
	{
		m_strGroupName = (strGroupName != null) ? strGroupName : "";
		m_strDisplay = strDisplay;
		m_bNullValue = bNullValue;
	}

	public String getGroupName()
	{
		return m_strGroupName;
	}

	public String getDisplay()
	{
		return m_strDisplay;
	}

	public boolean isNullValue()
	{
		return m_bNullValue;
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new RadioofAtom(ctx, this);
	}
}

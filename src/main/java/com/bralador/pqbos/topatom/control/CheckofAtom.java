package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.CheckBox;

import com.bralador.pqbos.topatom.Check;

/**
 * Check box of a Check atom; its value is the atom's check string when checked, else its uncheck
 * string.
 */
public class CheckofAtom extends CheckBox
{
	private Check		m_objAtom;

	public CheckofAtom(Context context, Check _objAtom)
	{
		super(context);
		this.m_objAtom = _objAtom;
	}

	public String getCheckValue()
	{
		return m_objAtom.getCheckValue();
	}

	public String getUnCheckValue()
	{
		return m_objAtom.getUnCheckValue();
	}

	public String getValue()
	{
		return isChecked() ? getCheckValue() : getUnCheckValue();
	}
}

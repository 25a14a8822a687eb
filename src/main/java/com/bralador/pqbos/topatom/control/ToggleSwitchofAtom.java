package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.Switch;

import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.ToggleSwitchAttrib;

/**
 * Switch of a ToggleSwitch atom; its value is the attribute's on string when on, else its off
 * string.
 */
public class ToggleSwitchofAtom extends Switch
{
	private ToggleSwitch	m_objAtom;

	public ToggleSwitchofAtom(Context context, ToggleSwitch _objAtom)
	{
		super(context);
		this.m_objAtom = _objAtom;
	}

	public String getOnValue()
	{
		return ((ToggleSwitchAttrib) m_objAtom.getAttrib()).getOnValue();
	}

	public String getValue()
	{
		return isChecked() ? getOnValue() : ((ToggleSwitchAttrib) m_objAtom.getAttrib()).getOffValue();
	}
}

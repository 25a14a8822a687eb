package com.bralador.pqbos.topatom;

/**
 * Attributes of a ToggleSwitch: the strings that stand for on and off.
 */
public class ToggleSwitchAttrib extends Attrib
{
	private String		m_strOnValue	= "Y";
	private String		m_strOffValue	= "N";

	public String getOnValue()
	{
		return m_strOnValue;
	}

	public void setOnValue(String strOnValue)
	{
		m_strOnValue = strOnValue;
	}

	public String getOffValue()
	{
		return m_strOffValue;
	}

	public void setOffValue(String strOffValue)
	{
		m_strOffValue = strOffValue;
	}
}

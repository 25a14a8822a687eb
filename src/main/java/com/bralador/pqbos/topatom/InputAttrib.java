package com.bralador.pqbos.topatom;

import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * Attributes of an Input atom: the default value shown in new scroll rows and the atoms bound to
 * it (moved along when it grows).
 */
public class InputAttrib extends Attrib
{
	private String		m_strDefaultValue	= "";
	private CObArray	m_arrBoundsStatus	= new CObArray();

	public String getDefaultValue()
	{
		return m_strDefaultValue;
	}

	public void setDefaultValue(String strDefaultValue)
	{
		m_strDefaultValue = strDefaultValue;
	}

	public CObArray getBoundsStatus()
	{
		return m_arrBoundsStatus;
	}
}

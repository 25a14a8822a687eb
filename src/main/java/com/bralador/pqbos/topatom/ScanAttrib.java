package com.bralador.pqbos.topatom;

import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * Attributes of a Scan atom: the atoms bound to it.
 */
public class ScanAttrib extends Attrib
{
	private CObArray	m_arrBoundsStatus	= new CObArray();

	public CObArray getBoundsStatus()
	{
		return m_arrBoundsStatus;
	}
}

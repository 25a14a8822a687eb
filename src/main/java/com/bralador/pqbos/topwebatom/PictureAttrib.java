package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * Attributes of a PictureAtom: the atoms bound to it.
 */
public class PictureAttrib extends Attrib
{
	private CObArray	m_arrBoundsStatus	= new CObArray();

	public CObArray getBoundsStatus()
	{
		return m_arrBoundsStatus;
	}
}

/*
 * Adds to a layout attribute a list of bound atoms, which starts empty and is read through
 * getBoundsStatus.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class AccordionViewAttrib extends LandAttrib
{
	private CObArray m_oaBoundsStatus = new CObArray();

	public CObArray getBoundsStatus()
	{
		return m_oaBoundsStatus;
	}
}

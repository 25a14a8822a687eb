/*
 * Land attributes of a web board, plus a bounds-status list that starts empty and is returned by
 * reference.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class WebBoardAttrib extends LandAttrib
{
	private CObArray m_oaBoundsStatus = new CObArray();

	public CObArray getBoundsStatus()
	{
		return m_oaBoundsStatus;
	}
}

package com.bralador.pqbos.topatom;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Look (display-only) atom. An extension scroll skips it when writing row values back.
 */
public class Look extends Atom
{
	public Look(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}
}

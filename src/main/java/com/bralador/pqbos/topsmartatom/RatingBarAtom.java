package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Rating bar atom; an extension scroll keeps its value as text per row.
 */
public class RatingBarAtom extends Atom
{
	public RatingBarAtom(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}
}

package com.bralador.pqbos.topatom;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Slider atom; an extension scroll keeps its values per row from the RangeSliderAttrib.
 */
public class RangeSliderAtom extends Atom
{
	public RangeSliderAtom(LightJDoc objDoc, String strVarName, Rectangle rect, RangeSliderAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}
}

package com.bralador.pqbos.topatom;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Slider atom; an extension scroll keeps its values per row from the VerticalRangeSliderAttrib.
 */
public class VerticalRangeSliderAtom extends Atom
{
	public VerticalRangeSliderAtom(LightJDoc objDoc, String strVarName, Rectangle rect, VerticalRangeSliderAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}
}

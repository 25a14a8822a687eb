package com.bralador.pqbos.topatom;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Slider atom; an extension scroll keeps its values per row from the VerticalSliderAttrib.
 */
public class VerticalSliderAtom extends Atom
{
	public VerticalSliderAtom(LightJDoc objDoc, String strVarName, Rectangle rect, VerticalSliderAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}
}

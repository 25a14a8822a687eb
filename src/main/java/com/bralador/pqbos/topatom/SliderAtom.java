package com.bralador.pqbos.topatom;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Slider atom; an extension scroll keeps its values per row from the SliderAttrib.
 */
public class SliderAtom extends Atom
{
	public SliderAtom(LightJDoc objDoc, String strVarName, Rectangle rect, SliderAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}
}

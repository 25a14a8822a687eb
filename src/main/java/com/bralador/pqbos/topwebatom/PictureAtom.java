package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Picture atom; its value is the path of the picture shown by its PictureofAtom.
 */
public class PictureAtom extends Atom
{
	public PictureAtom(LightJDoc objDoc, String strVarName, Rectangle rect, PictureAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context context)
	{
		return new PictureofAtom(context, this);
	}
}

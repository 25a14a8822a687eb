package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Multimedia (image, video, audio) atom; its value is the media path shown by its
 * EBookMultiMediaofAtom.
 */
public class EBookMultiMedia extends Atom
{
	public EBookMultiMedia(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context context)
	{
		return new EBookMultiMediaofAtom(context, this);
	}
}

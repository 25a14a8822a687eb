package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Date atom. Its form view is a DateofAtom, which starts on today's date ("yyyy-MM-dd"); that
 * value is what new rows of an extension scroll start with.
 */
public class DateAtom extends Atom
{
	public DateAtom(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new DateofAtom(ctx, this);
	}
}

package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Scanned/photographed image atom; its value is image bytes, shown by a ScanofAtom.
 */
public class Scan extends Atom
{
	public Scan(LightJDoc objDoc, String strVarName, Rectangle rect, ScanAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new ScanofAtom(ctx, this);
	}
}

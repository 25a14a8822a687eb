package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.ToggleSwitchofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * On/off switch atom; its value is the attribute's on or off string.
 */
public class ToggleSwitch extends Atom
{
	public ToggleSwitch(LightJDoc objDoc, String strVarName, Rectangle rect, ToggleSwitchAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new ToggleSwitchofAtom(ctx, this);
	}
}

package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Text input atom. Its form view is an EditofAtom.
 */
public class Input extends Atom
{
	public Input(LightJDoc objDoc, String strVarName, Rectangle rect, InputAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	/**
	 * The value a new row of an extension scroll starts with: the attribute's default value.
	 */
	public String getScrollDefaultValue()
	{
		String strDefault = ((InputAttrib) m_objAttrib).getDefaultValue();
		return (strDefault != null) ? strDefault : "";
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new EditofAtom(ctx, this);
	}
}

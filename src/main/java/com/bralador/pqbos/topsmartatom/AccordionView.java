/*
 * Creates an atom whose view is an empty RelativeLayout marked as a BoundsStatusControl. That
 * marker lets ExpandView's walk over bound atoms continue into this atom's own bounds status list
 * when an expand view's height changes.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.BoundsStatusControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Accordion atom. Its view is a plain pane; its bound atoms follow an expand view's change.
 */
public class AccordionView extends Atom
{
	public AccordionView(LightJDoc objDoc, String strVarName, Rectangle rect, AccordionViewAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		// A new pane with no children is returned on each call.
		return new AccordionPane(ctx);
	}

	public static class AccordionPane extends RelativeLayout implements BoundsStatusControl
	{
		public AccordionPane(Context context)
		{
			super(context);
		}
	}
}

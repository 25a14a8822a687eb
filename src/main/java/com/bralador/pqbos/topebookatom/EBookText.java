package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.BoundsStatusControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * E-book text atom. Its view is a plain pane; its bound atoms follow an expand view's change.
 */
public class EBookText extends Atom
{
	public EBookText(LightJDoc objDoc, String strVarName, Rectangle rect, EBookTextAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new EBookTextPane(ctx);
	}

	public static class EBookTextPane extends RelativeLayout implements BoundsStatusControl
	{
		public EBookTextPane(Context context)
		{
			super(context);
		}
	}
}

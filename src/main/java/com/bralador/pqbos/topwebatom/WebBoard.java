package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.BoundsStatusControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Web board atom. Its view is a plain pane; its bound atoms follow an expand view's change.
 */
public class WebBoard extends Atom
{
	public WebBoard(LightJDoc objDoc, String strVarName, Rectangle rect, WebBoardAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new WebBoardPane(ctx);
	}

	public static class WebBoardPane extends RelativeLayout implements BoundsStatusControl
	{
		public WebBoardPane(Context context)
		{
			super(context);
		}
	}
}

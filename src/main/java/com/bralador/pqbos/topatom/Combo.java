package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;

/**
 * Combo (drop-down list) atom. Its form view is a ComboofAtom listing getItemList(); the first
 * item is its value until another is chosen.
 */
public class Combo extends Atom
{
	private ArrayList<String>	m_alItemList	= new ArrayList<>();

	public Combo(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	/**
	 * The items of the list, in display order (mutable).
	 */
	public ArrayList<String> getItemList()
	{
		return m_alItemList;
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		return new ComboofAtom(ctx, this);
	}
}

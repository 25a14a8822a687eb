package com.bralador.pqbos.topebookatom;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.ArrayList;

/**
 * A group of atoms that move together; a bound status on the group moves each member.
 */
public class EBookAnimationGroupAtom extends Atom
{
	private ArrayList<Atom>	m_lstGroupAtomList	= new ArrayList<>();

	public EBookAnimationGroupAtom(LightJDoc objDoc, String strVarName, Rectangle rect, Attrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	/**
	 * The member atoms (mutable).
	 */
	public ArrayList<Atom> getlstGroupAtomList()
	{
		return m_lstGroupAtomList;
	}
}

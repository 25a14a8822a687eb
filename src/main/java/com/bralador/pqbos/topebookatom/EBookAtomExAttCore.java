package com.bralador.pqbos.topebookatom;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * Base of the e-book atom attributes. serialize(CArchiveX) is Attrib's (it reads the proper var).
 */
public abstract class EBookAtomExAttCore extends Attrib
{
	public abstract CObArray getBoundsStatus();

	public abstract String getTitle();

	public abstract int getAlign();

	public abstract int getFontKey();

	public abstract int getLineAlign();
}

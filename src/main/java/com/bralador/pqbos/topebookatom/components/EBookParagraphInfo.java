/*
 * Reads the bounds style as an unsigned int while loading, and storing writes nothing.
 * getBoundsStyle returns 0 until a load sets it.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * E-book text paragraph settings: the bounds style (uint).
 */
public class EBookParagraphInfo
{
	private int m_nBoundsStyle;

	public void serialize(CArchiveX arX) throws PQSerializeException
	{
		if (!arX.isStored()) {
			m_nBoundsStyle = arX.toUInt();
		}
	}

	public int getBoundsStyle()
	{
		return m_nBoundsStyle;
	}
}

/*
 * Reads the dictionary flag when the archive is loading. When storing, nothing is written and the
 * field keeps its value.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * E-book text dictionary setting: dictionary on/off (boolean).
 */
public class EBookDictionaryInfo
{
	private boolean m_bDictionary;

	public void serialize(CArchiveX arX) throws PQSerializeException
	{
		if (!arX.isStored()) {
			m_bDictionary = arX.toBoolean();
		}
	}
}

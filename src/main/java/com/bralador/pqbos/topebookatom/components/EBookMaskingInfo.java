/*
 * Reads the masking flag only when the archive is loading; storing writes nothing, and the field
 * stays unchanged.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * E-book text masking setting: masking on/off (boolean).
 */
public class EBookMaskingInfo
{
	private boolean m_bMasking;

	public void serialize(CArchiveX arX) throws PQSerializeException
	{
		if (!arX.isStored()) {
			m_bMasking = arX.toBoolean();
		}
	}
}

package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * E-book text voice settings: the voice type (uint; style = type % 2, language = type / 2).
 */
public class EBookVoiceInfo
{
	private int m_nVoiceType;

	public void serialize(CArchiveX arX) throws PQSerializeException
	{
		if (!arX.isStored()) {
			m_nVoiceType = arX.toUInt();
		}
	}

	public int getVoiceType()
	{
		return m_nVoiceType;
	}
}

package com.bralador.pqbos.topwebatom.data;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * An atom bound to another atom's size: status 0 grows its height with it, status 1 moves it down.
 */
public class BoundsStatus
{
	private String m_strProperVar;
	private int m_nBoundStatus;

	public BoundsStatus()
	{
	}

	public BoundsStatus(String strProperVar, int nBoundStatus)
	{
		m_strProperVar = strProperVar;
		m_nBoundStatus = nBoundStatus;
	}

	public String getProperVar()
	{
		return m_strProperVar;
	}

	public int getBoundStatus()
	{
		return m_nBoundStatus;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (!ar.isStored()) {
			m_strProperVar = ar.toStringX();
			m_nBoundStatus = ar.toUInt();
		}
	}
}

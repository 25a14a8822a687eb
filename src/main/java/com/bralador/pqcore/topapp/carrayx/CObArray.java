package com.bralador.pqcore.topapp.carrayx;

import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * Object array. In an archive it is a uint count followed by each element; the only arrays
 * stored in archives are bounds-status lists, so each element is read as a BoundsStatus.
 */
public class CObArray extends ArrayList<Object>
{
	public int getCount()
	{
		return size();
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (!ar.isStored()) {
			clear();
			int nCount = ar.toUInt();
			for (int i = 0; i < nCount; i++) {
				BoundsStatus objStatus = new BoundsStatus();
				objStatus.serialize(ar);
				add(objStatus);
			}
		}
	}
}

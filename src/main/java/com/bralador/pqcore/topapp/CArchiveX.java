package com.bralador.pqcore.topapp;

import com.bralador.pqcore.exception.PQSerializeException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Archive reader over the archive's bytes (loading only, so isStored() is false).
 *
 * Layout, every integer big-endian (java.io.DataInput):
 * <pre>
 *   int32  n                          number of version entries
 *   n x  { string className, int32 version }   version table, e.g. "__CAttrib" -> 137
 *   ... the objects' data, read in the order the serialize methods ask for it:
 *   boolean  1 byte, 0 = false, any other value = true        (toBoolean)
 *   uint     4 bytes, unsigned 32-bit, returned as int         (toUInt)
 *   string   int32 byte length, then that many UTF-8 bytes     (toStringX)
 * </pre>
 * For example an e-book text attribute (EBookTextAttrib.serialize) is: string properVar,
 * boolean edited, string guideText, boolean autoHeight; if "__CAttrib" >= 137: uint verticalAlign,
 * string rtfText, and if "__CEBookAttrib" >= 103 string xamlText; if "__CEBookAttrib" >= 104:
 * uint boundsStyle, uint voiceType, boolean masking, boolean dictionary; if "__CEBookAttrib" > 108:
 * uint count, count x { string properVar, uint boundStatus }.
 * A class missing from the version table has version 0. Reading past the end (also a string
 * length beyond the bytes left) throws PQSerializeException.
 */
public class CArchiveX
{
	private DataInputStream m_objInput;
	private HashMap<String, Integer> m_mapVersion = new HashMap<String, Integer>();

	public CArchiveX(byte[] data) throws PQSerializeException
	{
		m_objInput = new DataInputStream(new ByteArrayInputStream(data));
		int nCount = toUInt();
		for (int i = 0; i < nCount; i++) {
			String strClassName = toStringX();
			m_mapVersion.put(strClassName, toUInt());
		}
	}

	/** 클래스 이름별 버전 (없으면 0) */
	public int getVersion(String strClassName)
	{
		Integer nVersion = m_mapVersion.get(strClassName);
		return nVersion == null ? 0 : nVersion;
	}

	/** 읽기 전용 아카이브 */
	public boolean isStored()
	{
		return false;
	}

	public boolean toBoolean() throws PQSerializeException
	{
		try {
			return m_objInput.readByte() != 0;
		} catch (IOException e) {
			throw new PQSerializeException("archive ended while reading a boolean", e);
		}
	}

	public int toUInt() throws PQSerializeException
	{
		try {
			return m_objInput.readInt();
		} catch (IOException e) {
			throw new PQSerializeException("archive ended while reading a uint", e);
		}
	}

	public String toStringX() throws PQSerializeException
	{
		int nLength = toUInt();
		byte[] bytes;
		try {
			if (nLength < 0 || nLength > m_objInput.available()) {
				throw new PQSerializeException("archive ended while reading a string of " + nLength + " bytes");
			}
			bytes = new byte[nLength];
			m_objInput.readFully(bytes);
		} catch (IOException e) {
			throw new PQSerializeException("archive ended while reading a string", e);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}

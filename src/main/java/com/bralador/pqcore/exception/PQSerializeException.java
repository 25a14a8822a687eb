package com.bralador.pqcore.exception;

/**
 * Thrown when an archive cannot be read, e.g. when a read runs past its end.
 */
public class PQSerializeException extends Exception
{
	public PQSerializeException(String strMessage)
	{
		super(strMessage);
	}

	public PQSerializeException(String strMessage, Throwable cause)
	{
		super(strMessage, cause);
	}
}

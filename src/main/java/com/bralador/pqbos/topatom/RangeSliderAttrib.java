package com.bralador.pqbos.topatom;

/**
 * Attributes of a RangeSliderAtom: the start and end of the chosen range.
 */
public class RangeSliderAttrib extends Attrib
{
	private float		m_fStartValue	= 0f;
	private float		m_fEndValue		= 0f;

	public float getStartValue()
	{
		return m_fStartValue;
	}

	public float getEndValue()
	{
		return m_fEndValue;
	}
}

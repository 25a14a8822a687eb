package com.bralador.pqbos.topatom;

/**
 * Attributes of a VerticalSliderAtom: the chosen value.
 */
public class VerticalSliderAttrib extends Attrib
{
	private float		m_fValue	= 0f;

	public float get_Value()
	{
		return m_fValue;
	}

	public void set_Value(float fValue)
	{
		m_fValue = fValue;
	}
}

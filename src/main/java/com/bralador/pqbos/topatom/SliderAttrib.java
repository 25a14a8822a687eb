package com.bralador.pqbos.topatom;

/**
 * Attributes of a SliderAtom: the chosen value.
 */
public class SliderAttrib extends Attrib
{
	private float		m_fValue	= 0f;

	public float get_Value()
	{
		return m_fValue;
	}
}

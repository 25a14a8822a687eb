package com.bralador.pqbos.topatom;

/**
 * Attributes of a VerticalSliderAtom: the chosen value, as for the horizontal slider.
 */
public class VerticalSliderAttrib extends SliderAttrib
{
}

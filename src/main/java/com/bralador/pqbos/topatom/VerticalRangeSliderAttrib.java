package com.bralador.pqbos.topatom;

/**
 * Attributes of a VerticalRangeSliderAtom: the start and end of the chosen range, as for the
 * horizontal range slider.
 */
public class VerticalRangeSliderAttrib extends RangeSliderAttrib
{
}

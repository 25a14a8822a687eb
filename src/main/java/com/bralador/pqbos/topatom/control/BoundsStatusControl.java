package com.bralador.pqbos.topatom.control;

/**
 * Marks an atom view whose atom has bound atoms of its own (its attrib's bounds status), so an
 * expand view passes its size change on to them.
 */
public interface BoundsStatusControl
{
}

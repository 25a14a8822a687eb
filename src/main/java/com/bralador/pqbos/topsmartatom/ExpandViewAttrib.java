package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.util.HashMap;

/**
 * Expand view attribute. Expand type 0: the top pane grows and pane 1 is the fixed pane at the
 * bottom; any other type: the bottom pane grows and pane 0 is the fixed pane at the top.
 * The tab page items are the two panes (top, bottom); the bounds status lists the bound atoms.
 */
public class ExpandViewAttrib extends LandAttrib
{
	private int m_nExpandType = 0;
	private int m_nFixedViewHeight = 0;
	private int m_nBorderStyle = 0;
	private HashMap<Integer, ObjectImage> m_mapImage = new HashMap<Integer, ObjectImage>();
	private CObArray m_oaTabPageItems = new CObArray();
	private CObArray m_oaBoundsStatus = new CObArray();

	public int getExpandType()							{ return m_nExpandType; }
	public void setExpandType(int nExpandType)			{ m_nExpandType = nExpandType; }
	public int getFixedViewHeight()						{ return m_nFixedViewHeight; }
	public void setFixedViewHeight(int nHeight)			{ m_nFixedViewHeight = nHeight; }
	public int getBorderStyle()							{ return m_nBorderStyle; }
	public void setBorderStyle(int nBorderStyle)		{ m_nBorderStyle = nBorderStyle; }
	public ObjectImage getImage(int nKey)				{ return m_mapImage.get(nKey); }
	public void setImage(int nKey, ObjectImage objImage){ m_mapImage.put(nKey, objImage); }
	public CObArray getTabPageItemArray()				{ return m_oaTabPageItems; }
	public CObArray getBoundsStatus()					{ return m_oaBoundsStatus; }
}

package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;

/**
 * Base view of a tab-style atom: one pane (tab layout) per tab page, one of them current.
 */
public abstract class TabViewofAtom extends RelativeLayout
{
	protected int m_nCurrentTab = -1;

	private ExpandView m_objTabAtom;

	public TabViewofAtom(Context context, ExpandView objAtom)
	{
		super(context);
		m_objTabAtom = objAtom;
	}

	protected abstract void setEventListener();

	public abstract RelativeLayout getTabLayout(int nTabIndex);

	public abstract void setCurrentTab(int tabId);

	public abstract void setLandStyle(Attrib objAttrib);

	public abstract void onDestroyProc();

	public int getCurrentTabId()
	{
		return m_nCurrentTab;
	}

	public void setCurrentTabId(int nTabId)
	{
		m_nCurrentTab = nTabId;
	}

	/**
	 * The document's tab-view lists (colour, image key, scale type, background) hold one entry per
	 * tab page of every tab-style atom, in the order of the first view's atom list. This atom's
	 * first pane is therefore at the number of tab pages of the tab-style atoms before it.
	 */
	public int getCorrectIndex()
	{
		int nIndex = 0;
		for (Atom atom : m_objTabAtom.getDocument().getFirstView().getAtomList()) {
			if (atom == m_objTabAtom) {
				break;
			}
			if (atom instanceof ExpandView) {
				nIndex += ((ExpandViewAttrib) atom.getAttrib()).getTabPageItemArray().getCount();
			}
		}
		return nIndex;
	}
}

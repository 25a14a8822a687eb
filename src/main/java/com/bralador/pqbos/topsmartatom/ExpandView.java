package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.control.BoundsStatusControl;
import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.PictureAttrib;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

/**
 * Expand view atom: a fixed pane that toggles the other pane open (ExpandViewofAtom).
 */
public class ExpandView extends Atom
{
	private int m_nAppliedPlus = 0;

	public ExpandView(LightJDoc objDoc, String strVarName, Rectangle rect, ExpandViewAttrib objAttrib)
	{
		super(objDoc, strVarName, rect, objAttrib);
	}

	@Override
	protected View onCreateView(Context ctx)
	{
		ExpandViewAttrib attrib = (ExpandViewAttrib) m_objAttrib;
		ExpandViewofAtom view = new ExpandViewofAtom(ctx, this);
		view.setLandStyle(attrib);
		view.createTabViewControl(ctx, attrib, GraphicLib.getScaleRect(m_objRect));
		return view;
	}

	/** 현재 탭 (뷰가 없으면 확장 타입, setLandStyle 과 같은 값) */
	public int getCurrentTabId()
	{
		if (m_objAtomView instanceof TabViewofAtom) {
			return ((TabViewofAtom) m_objAtomView).getCurrentTabId();
		}
		return ((ExpandViewAttrib) m_objAttrib).getExpandType();
	}

	/**
	 * Moves the bound atoms by the change of this atom's height: while the view is expanded the
	 * change is rect height - origin height, while collapsed it is 0. Only the difference from the
	 * change applied last time is added to their current rects (status 0 grows the height, status 1
	 * moves the top), so moves made by others (e.g. an extension scroll) are kept and a collapse
	 * puts them back exactly. Atoms with bound atoms of their own (nested expand views, and inputs,
	 * scans, pictures, extension scrolls, web boards, accordions, e-book texts whose view is a
	 * BoundsStatusControl) pass it on; each atom moves once. Under MapModelActivity the form is then
	 * fitted again to the lowest atom.
	 */
	public void changeBoundStatus()
	{
		int nPlus = 0;
		if (m_objAtomView instanceof ExpandViewofAtom && ((ExpandViewofAtom) m_objAtomView).isExpanded()) {
			nPlus = m_objRect.getHeight() - m_objOriginRect.getHeight();
		}
		int nDelta = nPlus - m_nAppliedPlus;
		m_nAppliedPlus = nPlus;
		moveBoundAtoms(((ExpandViewAttrib) m_objAttrib).getBoundsStatus(), nDelta, new ArrayList<Atom>());

		// 옮겨진 아톰까지 들어가도록 폼 높이를 다시 맞춘다.
		if (m_objDoc.getActivityCtx() instanceof MapModelActivity) {
			MapModelActivity activity = (MapModelActivity) m_objDoc.getActivityCtx();
			m_objDoc.getFrameAttrib().setFrameSize(m_objDoc.getFirstView().getViewAttrib().getFormWidth(), m_objDoc.getAtomMaxBottom());
			activity.getModelView().setInitLayout(activity);
			activity.getModelView().requestLayout();
		}
	}

	private void moveBoundAtoms(CObArray oaBoundsStatus, int nDelta, ArrayList<Atom> alMoved)
	{
		if (oaBoundsStatus == null) {
			return;
		}
		for (Object object : oaBoundsStatus) {
			if (!(object instanceof BoundsStatus)) {
				continue;
			}
			BoundsStatus boundsStatus = (BoundsStatus) object;
			Atom boundAtom = m_objDoc.getAtomByVarName(boundsStatus.getProperVar() != null ? boundsStatus.getProperVar() : "");
			if (boundAtom == null || boundAtom == this || alMoved.contains(boundAtom)) {
				continue;
			}
			alMoved.add(boundAtom);

			Rectangle newRect = boundAtom.getRect().clone();
			if (boundsStatus.getBoundStatus() == 0) {
				//높이를 늘린다.
				newRect.setHeight(newRect.getHeight() + nDelta);
			} else if (boundsStatus.getBoundStatus() == 1) {
				//아래로 이동한다.
				newRect.setY(newRect.getY() + nDelta);
			}
			if (boundsStatus.getBoundStatus() == 0 || boundsStatus.getBoundStatus() == 1) {
				boundAtom.setRect(newRect);
				if (boundAtom.getAtomView() != null) {
					boundAtom.moveControl(boundAtom.getAtomView(), newRect);
				}
			}

			moveBoundAtoms(getBoundsStatusOf(boundAtom), nDelta, alMoved);
		}
	}

	private static CObArray getBoundsStatusOf(Atom atom)
	{
		if (atom.isClassOf(ExpandView.class)) {
			return ((ExpandViewAttrib) atom.getAttrib()).getBoundsStatus();
		}
		if (!(atom.getAtomView() instanceof BoundsStatusControl)) {
			return null;
		}
		if (atom.isClassOf(Input.class)) {
			return ((InputAttrib) atom.getAttrib()).getBoundsStatus();
		} else if (atom instanceof Scan) {
			return ((ScanAttrib) atom.getAttrib()).getBoundsStatus();
		} else if (atom instanceof PictureAtom) {
			return ((PictureAttrib) atom.getAttrib()).getBoundsStatus();
		} else if (atom instanceof ExtensionScrollAtom) {
			return ((ExtensionScrollAttrib) atom.getAttrib()).getBoundsStatus();
		} else if (atom instanceof WebBoard) {
			return ((WebBoardAttrib) atom.getAttrib()).getBoundsStatus();
		} else if (atom instanceof AccordionView) {
			return ((AccordionViewAttrib) atom.getAttrib()).getBoundsStatus();
		} else if (atom instanceof EBookText) {
			return ((EBookTextAttrib) atom.getAttrib()).getBoundsStatus();
		}
		return null;
	}
}

/*
 * Builds an expandable panel from two stacked RelativeLayouts: one aligned to the top and one to
 * the bottom, with heights split from the surface height and a fixed view height. Lifting a finger
 * inside the fixed section, or calling expandView or collapseView, toggles hasPressed. On the
 * first toggle, calculateBottomLine measures heightDifference from the lowest atom in
 * targetDMTView. calculateModelView then grows or shrinks the panel, its section and its atom rect
 * by that amount, and linked atoms are shifted or stretched before a script event fires.
 * setLandStyle fills m_oaTabPageItems, so it must run before createTabViewControl.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.control.BoundsStatusControl;
import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.AccordionView;
import com.bralador.pqbos.topsmartatom.AccordionViewAttrib;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.PictureAttrib;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.File;
import java.util.ArrayList;

public class ExpandViewofAtom extends TabViewofAtom {
	/**
	 * The view whose atoms set how far the panel expands; picked in createTabViewControl by the
	 * atom's current tab id.
	 */
	LightDMTView targetDMTView = null;
	private CObArray m_oaTabPageItems;

	/**
	 * One layout per tab page item: index 0 is the top section and the rest are bottom sections.
	 * Touch handling reads only indexes 0 and 1.
	 */
	private RelativeLayout[] m_alViewLayout;
	/**
	 * Background image views, created when a section first gets an image and reused after that.
	 */
	private ImageView[] imageViewforTabBack;

	private ArrayList<Atom> objList = new ArrayList<Atom>();
	
	/**
	 * Offset added to the section index when reading the document's per-tab colour, image key,
	 * scale type and background lists. While it is 0 and indexChecked is false, it is fetched
	 * again from getCorrectIndex.
	 */
	private int m_nCorrectIndex = 0;
	private boolean indexChecked = false;

	/**
	 * Kept as fields so calculateModelView can change the section heights in place.
	 */
	RelativeLayout.LayoutParams layoutParams_top;
	RelativeLayout.LayoutParams layoutParams_bottom;

	/**
	 * -1 means the bottom line has not been measured yet. heightDifference is the pixel amount
	 * added on expand and removed on collapse.
	 */
	private int bottomline = -1;
	private int heightDifference = -1;
	private int mainAtomHeight = -1;
	private int tabAtomHeight = -1;
	int originalFormheight = 0;

	private ExpandView objAtom;
	private ExpandViewAttrib objAttrib;
	private LightJDoc objDoc;

	/**
	 * True while the panel is expanded; read by every resize and event step.
	 */
	private boolean hasPressed = false;
	private boolean beforePressed;
	private boolean hasshrinkedbyChildForm = false;

	/**
	 * Atoms already adjusted during the current animateTheAtoms pass, so that no atom is moved
	 * twice in one toggle.
	 */
	protected ArrayList<Atom> m_stackList = new ArrayList<Atom>();

	private int topHeight;
	private int bottomHeight;

	/**
	 * 0 puts the fixed-height section at the bottom and gives the rest to the top; any other value
	 * puts the fixed section at the top.
	 */
	private int expandType;

	public ExpandViewofAtom(Context context, ExpandView objAtom) {
		super(context, objAtom);

		this.objAtom = objAtom;
		objAttrib = (ExpandViewAttrib) objAtom.getAttrib();
		objDoc = objAtom.getDocument();
		expandType = objAttrib.getExpandType();
		// Form height as it was when the control was created, before any expansion changed the
		// frame.
		originalFormheight = objDoc.getFrameAttrib().getFormHeight();
	}

	/**
	 * Heights are in pixels: the fixed view height is scaled by GraphicLib.s_fScale. For example,
	 * surface 600 px, fixed 100 and scale 2.0 give top 400 and bottom 200 when expandType is 0. A
	 * fixed height larger than the surface clamps the other section to 0.
	 */
	public void createTabViewControl(Context context, ExpandViewAttrib attrib, Rect surfaceRect) {
		int count = m_oaTabPageItems.getCount();
		m_alViewLayout = new RelativeLayout[count];
		imageViewforTabBack = new ImageView[count];

		if (expandType == 0) {
			topHeight = (int) (surfaceRect.height() - attrib.getFixedViewHeight()*GraphicLib.s_fScale);
			if (topHeight < 0) {
				topHeight = 0;
			}
			bottomHeight = (int) (attrib.getFixedViewHeight()*GraphicLib.s_fScale);
		} else {
			topHeight = (int) (attrib.getFixedViewHeight()*GraphicLib.s_fScale);
			bottomHeight = (int) (surfaceRect.height() - attrib.getFixedViewHeight()*GraphicLib.s_fScale);
			if (bottomHeight < 0) {
				bottomHeight = 0;
			}
		}

		// Chooses the view whose atoms decide the expansion size; calculateBottomLine reads only
		// this view.
		targetDMTView = (LightDMTView)objDoc.getViewList().get(objAtom.getCurrentTabId());

		for (int i=0; i<m_oaTabPageItems.getCount(); i++) {
			RelativeLayout tabLayout = new RelativeLayout(context);
			// With more than two items, every item after the first shares the bottom rule, and
			// layoutParams_bottom ends up holding the last item's params.
			if(i==0){
				layoutParams_top = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,topHeight);
				layoutParams_top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tabLayout.setLayoutParams(layoutParams_top);
			}else{
				layoutParams_bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bottomHeight);
				layoutParams_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tabLayout.setLayoutParams(layoutParams_bottom);
			}
			m_alViewLayout[i] = tabLayout;

			if (m_nCorrectIndex == 0 && !indexChecked) {
				m_nCorrectIndex = getCorrectIndex();
			}
				try {
				// Any exception in this block, such as a style list shorter than
				// m_nCorrectIndex+i, ends in the catch below. That catch gives the section the
				// atom's back colour instead.
				m_alViewLayout[i].setBackgroundColor( objDoc.getFirstView().getDocument().get_TabViewColor().get(m_nCorrectIndex+i) );

				// Image keys take precedence; background file paths are used only when no image
				// keys exist.
				if (objDoc.getFirstView().getDocument().get_TabViewImageKey() != null && objDoc.getFirstView().getDocument().get_TabViewImageKey().size() > 0 ) {
					int nImageID = objDoc.getFirstView().getDocument().get_TabViewImageKey().get(m_nCorrectIndex+i);
					ObjectImage objImage = attrib.getImage(nImageID);
					Drawable objDrawable = new BitmapDrawable( getResources(),objImage.getImage() );

					// Reuses the section's image view if one was already added, so repeated calls
					// do not stack image views.
					ImageView imgv = imageViewforTabBack[i];
					if(imgv==null){
						imgv = new ImageView(context);
						imageViewforTabBack[i] = imgv;

						m_alViewLayout[i].addView(imgv);
						imgv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					}else {
						imgv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					}

					// 1: stretch, 2: tile, otherwise crop to center
					int nType = objDoc.getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex+i);
					ImageView.ScaleType scaleType;
					switch (nType) {
						case 1:
							scaleType = ImageView.ScaleType.FIT_XY;
							break;
						case 2:
							scaleType = ImageView.ScaleType.FIT_CENTER;
							((BitmapDrawable)objDrawable).setTileModeX(Shader.TileMode.REPEAT);
							break;
						default:
							scaleType = ImageView.ScaleType.CENTER_CROP;
							break;
					}
					imgv.setScaleType( scaleType );
					imgv.setImageDrawable(objDrawable);
				} else if(objDoc.getFirstView().getDocument().get_TabViewBackground()!=null && objDoc.getFirstView().getDocument().get_TabViewBackground().size()>0){
					// An empty path, or a file that does not exist once resolved against the
					// project name, leaves only the background colour.
					String sImagePath = objDoc.getFirstView().getDocument().get_TabViewBackground().get(m_nCorrectIndex+i);
					if(sImagePath!=null && !sImagePath.equals("")){
						String sPath = FileLib.getRealFilepath(sImagePath, objDoc.getProjectName());
						File f = new File(sPath);
						if(f.exists()){
							Drawable objDrawable = Drawable.createFromPath(sPath);

							ImageView imgv = imageViewforTabBack[i];
							if(imgv==null){
								imgv = new ImageView(context);
								imageViewforTabBack[i] = imgv;

								m_alViewLayout[i].addView(imgv);
								imgv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							}else {
								imgv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							}

							int nType = objDoc.getFirstView().getDocument().get_TabViewImageScaleType().get(m_nCorrectIndex+i);
							ImageView.ScaleType scaleType;
							switch (nType) {
								case 1:
									scaleType = ImageView.ScaleType.FIT_XY;
									break;
								case 2:
									scaleType = ImageView.ScaleType.FIT_CENTER;
									((BitmapDrawable)objDrawable).setTileModeX(Shader.TileMode.REPEAT);
									break;
								default:
									scaleType = ImageView.ScaleType.CENTER_CROP;
									break;
							}
							imgv.setScaleType( scaleType );
							imgv.setImageDrawable(objDrawable);
						}
					}
				}
			} catch (Exception e) {
				// Fallback colour when any styling step above fails.
				m_alViewLayout[i].setBackgroundColor( ((LandAttrib)objAtom.getAttrib()).getBackColor().getRGB() );
			}
			this.addView(tabLayout);
			
		}

		// A non-zero border style draws a stroke 2 px wide times the scale. The 2 px padding is
		// added only when the pen colour is not fully transparent, so the border is not covered by
		// the sections.
		if (attrib.getBorderStyle() != 0) {
			GradientDrawable shape = new GradientDrawable();
			ObjectPen objPen = attrib.getPen(attrib.getPenKey());
			shape.setAlpha(objPen.getColor().getAlpha());
			shape.setStroke((int)(2*GraphicLib.s_fScale), objPen.getColor().getRGB());
			if (objPen.getColor().getAlpha() != 0) {
				this.setPadding(2, 2, 2, 2);
			}
			this.setBackground(shape);
		}

		
		// Must run after the layouts exist, because it indexes m_alViewLayout[0] and [1]; at least
		// two tab page items are needed.
		setEventListener();
	}

    @Override
	protected void setEventListener() {
		
		if(objAttrib.getExpandType()==0){
			m_alViewLayout[1].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						return true;
				}
			});
		}else{
			m_alViewLayout[0].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
						return true;
				}
			});
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			boolean pressed = false;
			int left,right,top,bottom;
			if(objAttrib.getExpandType()==0){
				left  = m_alViewLayout[1].getLeft();
				right = m_alViewLayout[1].getRight();
				top   = m_alViewLayout[1].getTop();
				bottom= m_alViewLayout[1].getBottom();
				if(event.getX() > left && event.getX() < right){
					if(event.getY() < bottom && event.getY() > top){
						pressed = true;
					}
				}
			}else {
				left  = m_alViewLayout[0].getLeft();
				right = m_alViewLayout[0].getRight();
				top   = m_alViewLayout[0].getTop();
				bottom= m_alViewLayout[0].getBottom();
				if(event.getX() > left && event.getX() < right){
					if(event.getY() < bottom && event.getY() > top){
						pressed = true;
					}
				}
			}

			if(pressed){
				// Measures the bottom line before resizing, because the first expansion needs
				// heightDifference already set. For example, with heightDifference 260, the first
				// tap adds 260 px and the next removes it.
				hasPressed = !hasPressed;
				calculateBottomLine();
				calculateModelView();
				objAtom.changeBoundStatus();
				activateEventAtom();
				this.invalidate();
			}
		}
		return false;
	}

	/**
	 * Marks that a child form asked for the shrink; the collapse itself is posted so it runs after
	 * the current event finishes.
	 */
	public void resetLayout(){
		hasshrinkedbyChildForm = true;
		if(hasPressed) {
			// The Handler is bound to the calling thread's Looper, so this must be called on a
			// thread that has one. The collapse runs 200 ms later and only if the view was
			// expanded when called and still is.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
            @Override
            public void run() {
	            if(!hasPressed) return;
	            beforePressed = hasPressed;
	            hasPressed = false;
	            // Collapsing takes away the difference that expanding added. The bottom line is then
	            // measured again from the current children, for the next expansion.
	            calculateModelView();
	            bottomline = -1;
	            calculateBottomLine();
	            objAtom.changeBoundStatus();
	            activateEventAtom();
	            invalidate();
            	}
        	}, 200);
		}
	}

	/**
	 * Does nothing when already expanded, so a repeated call cannot add heightDifference twice.
	 * Unlike the touch path, this one moves linked atoms through animateTheAtoms rather than
	 * changeBoundStatus.
	 */
	public void expandView(){
		if(!hasPressed){
			hasPressed = true;
			calculateBottomLine();
			calculateModelView();
			animateTheAtoms();
			activateEventAtom();
			this.invalidate();
		}
	}

	/**
	 * Mirror of expandView; does nothing when already collapsed, so the height cannot be reduced
	 * twice.
	 */
	public void collapseView(){
		if(hasPressed){
			hasPressed = false;
			calculateBottomLine();
			calculateModelView();
			animateTheAtoms();
			activateEventAtom();
			this.invalidate();
		}
	}

	@Override
	public RelativeLayout getTabLayout(int nTabIndex) {
		// Indexes at or past the number of sections give null.
		if (nTabIndex < m_alViewLayout.length) {
			return m_alViewLayout[nTabIndex];
		}
		return null;
	}


	public boolean isExpanded(){
		return hasPressed;
	}

	@Override
	public int getCurrentTabId() {
		return m_nCurrentTab;
	}

	@Override
	public void setCurrentTab(int tabId) {
		// Ignores negative ids, the tab already shown and ids past the item count. Otherwise it
		// hides the old section and shows the new one.
		if (tabId >= 0 && m_nCurrentTab != tabId && tabId < m_oaTabPageItems.size())
		{
			if (m_nCurrentTab >= 0) {
				m_alViewLayout[m_nCurrentTab].setVisibility(View.GONE);
			}
			m_alViewLayout[tabId].setVisibility(View.VISIBLE);
			m_nCurrentTab = tabId;
			
			this.invalidate();
		}
	}

	@Override
	public void setLandStyle(Attrib objAttrib) {
		// The expand type doubles as the current tab id. The item array stored here sets how many
		// sections createTabViewControl builds.
		ExpandViewAttrib att = (ExpandViewAttrib)objAttrib;
		setCurrentTabId(att.getExpandType());
		m_oaTabPageItems = att.getTabPageItemArray();
	}

	public void calculateBottomLine(){
		// The bottom line is measured only while it is still -1, so later toggles reuse the same
		// heightDifference. resetLayout sets it back to -1 to force a new measurement. With no
		// target view, both values stay -1.
		if(bottomline==-1){
			if(targetDMTView!=null) {
				// Child rects are relative to the panel, so the panel's Y is added to bring each
				// bottom into form coordinates before comparing.
				for (Object o : targetDMTView.getAtomList()) {
					if (o instanceof Atom) {
						int currentItemBottom;
						// A scroll extension counts as its row height times its page rows, not its
						// own bottom. For example, height 40, 5 rows and panel Y 100 give 300.
						if (o instanceof ExtensionScrollAtom) {
							Atom atom = (Atom)o;
							ExtensionScrollAttrib attrib = (ExtensionScrollAttrib) atom.getAttrib();
							currentItemBottom = atom.getRect().getHeight() * attrib.getPageRow();
							currentItemBottom += objAtom.getRect().getY();
							if(currentItemBottom > bottomline){
								bottomline = currentItemBottom;
								// heightDifference is measured in form units and then scaled to
								// pixels. For example, with atom Y 100, atom bottom 300, fixed
								// height 80, a child bottom of 250 and scale 2.0, the child bottom
								// becomes 350, and (350 - (300 - 80)) * 2 gives 260 px.
								heightDifference = (int)((currentItemBottom - (objAtom.getRect().getBottom()-objAttrib.getFixedViewHeight()))*GraphicLib.s_fScale);
							}
							// Skips the general formula below, which would otherwise measure this
							// atom a second time by its rect bottom.
							continue;
						}
						currentItemBottom = ((Atom) o).getRect().getBottom();
						currentItemBottom += objAtom.getRect().getY();
						if(currentItemBottom > bottomline){
							bottomline = currentItemBottom;
							heightDifference = (int)((currentItemBottom - (objAtom.getRect().getBottom()-objAttrib.getFixedViewHeight()))*GraphicLib.s_fScale);
						}
					}
				}
			}
		}
	}
	
	public void calculateModelView() {
		// Expanding adds heightDifference and collapsing subtracts the same amount. Expand and
		// collapse must alternate with an unchanged difference for the heights to return to where
		// they started.
		if (hasPressed) {
			if (objAttrib.getExpandType() == 0) {
				layoutParams_top.height += heightDifference;
			} else {
				layoutParams_bottom.height += heightDifference;
			}

			this.getLayoutParams().height += heightDifference;
			// The rect is kept in form units, so the pixel delta is divided back by the scale and
			// rounded; collapsing takes away the same rounded amount. For example, 106 px / 1.78
			// gives 60.
			objAtom.getRect().setHeight(objAtom.getRect().getHeight() + Math.round(heightDifference / GraphicLib.s_fScale));
			this.requestLayout();
		} else {
			if (objAttrib.getExpandType() == 0) {
				layoutParams_top.height -= heightDifference;
			} else {
				layoutParams_bottom.height -= heightDifference;
			}

			this.getLayoutParams().height -= heightDifference;
			objAtom.getRect().setHeight(objAtom.getRect().getHeight() - Math.round(heightDifference / GraphicLib.s_fScale));
			this.requestLayout();
		}

		// When hosted in a MapModelActivity, the frame is resized to the form width and the lowest
		// atom bottom, and the model view is laid out again. This lets the page scroll over the
		// new height.
		if (objDoc.getActivityCtx() instanceof MapModelActivity) {
			MapModelActivity cActivity = (MapModelActivity)objDoc.getActivityCtx();
			int nWidth = objDoc.getFirstView().getViewAttrib().getFormWidth();
			int nHeight = objDoc.getAtomMaxBottom();
			objDoc.getFrameAttrib().setFrameSize(nWidth, nHeight);
			objDoc.getFirstView().getViewAttrib().setDynamicFormChange(true);
			ModelView objModelView = cActivity.getModelView();

			float fScrollFocus = 0.f;
			if (objModelView.getParentScrollView() != null) {
				fScrollFocus = objModelView.getParentScrollView().getScrolledPos();
			}

			cActivity.getModelView().setInitLayout(cActivity);
			cActivity.changeScrollMode(0);
			cActivity.getModelView().requestLayout();
		}
	}
	
	public void activateEventAtom(){
		// script events for the expanded (76) and collapsed (77) state
		if(hasPressed){
			objDoc.executeScriptAction(objAtom.getScriptIndex(), 76, null, true);
		}else{
			objDoc.executeScriptAction(objAtom.getScriptIndex(), 77, null, true);
		}
	}

	@Override
	public void onDestroyProc() {

	}

	public void animateTheAtoms(){
		// Each bound status names a linked atom by variable name; names that resolve to no atom
		// are skipped. Status 0 stretches the atom's height, status 1 moves its top margin down or
		// up by heightDifference, and any other status leaves it alone.
		for (Object object : objAttrib.getBoundsStatus()) {
			if (!(object instanceof BoundsStatus)) {
				continue;
			}
			BoundsStatus boundsStatus = (BoundsStatus) object;
			Atom proper_atom = objDoc.getAtomByVarName(boundsStatus.getProperVar() != null ? boundsStatus.getProperVar() : "");
			if (proper_atom != null) {
				if (!m_stackList.contains(proper_atom)) {
					m_stackList.add(proper_atom);
					if (boundsStatus.getBoundStatus() == 0) {
						animateHeight(proper_atom);
					} else if (boundsStatus.getBoundStatus() == 1) {
						if (hasPressed) {
							((RelativeLayout.LayoutParams) proper_atom.getAtomView().getLayoutParams()).topMargin += heightDifference;
							proper_atom.getAtomView().requestLayout();
						} else {
							((RelativeLayout.LayoutParams) proper_atom.getAtomView().getLayoutParams()).topMargin -= heightDifference;
							proper_atom.getAtomView().requestLayout();
						}
					}
				}

				// Recurses into the linked atom's own bound statuses when it is an ExpandView, or
				// when its view is a BoundsStatusControl of one of the listed types. This way
				// atoms that depend on a moved atom move too.
				if (proper_atom.isClassOf(ExpandView.class)) {
					animateTheAtoms(((ExpandViewAttrib) proper_atom.getAttrib()).getBoundsStatus());
				} else if (proper_atom.getAtomView() instanceof BoundsStatusControl) {
					if (proper_atom.isClassOf(Input.class)) {
						InputAttrib attrib = (InputAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof Scan) {
						ScanAttrib attrib = (ScanAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof PictureAtom) {
						PictureAttrib attrib = (PictureAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof ExtensionScrollAtom) {
						ExtensionScrollAttrib attrib = (ExtensionScrollAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof WebBoard) {
						WebBoardAttrib attrib = (WebBoardAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof AccordionView) {
						AccordionViewAttrib attrib = (AccordionViewAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof EBookText) {
						EBookTextAttrib attrib = (EBookTextAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					}
				}
			}
		}
		// Cleared only at the end of the outer pass, so the nested calls share one list and the
		// next toggle can move the same atoms again.
		m_stackList.clear();
	}
	
	/**
	 * Nested step of animateTheAtoms with the same rules. It does not clear m_stackList, so atoms
	 * handled anywhere in the pass are not moved again.
	 */
	public void animateTheAtoms(CObArray boundsStatuses){
		for (Object object : boundsStatuses) {
			if (!(object instanceof BoundsStatus)) {
				continue;
			}
			BoundsStatus boundsStatus = (BoundsStatus) object;
			Atom proper_atom = objDoc.getAtomByVarName(boundsStatus.getProperVar() != null ? boundsStatus.getProperVar() : "");
			if (proper_atom != null) {
				if (!m_stackList.contains(proper_atom)) {
					m_stackList.add(proper_atom);
					if (boundsStatus.getBoundStatus() == 0) {
						animateHeight(proper_atom);
					} else if (boundsStatus.getBoundStatus() == 1) {
						if (hasPressed) {
							((RelativeLayout.LayoutParams) proper_atom.getAtomView().getLayoutParams()).topMargin += heightDifference;
							proper_atom.getAtomView().requestLayout();
						} else {
							((RelativeLayout.LayoutParams) proper_atom.getAtomView().getLayoutParams()).topMargin -= heightDifference;
							proper_atom.getAtomView().requestLayout();
						}
					}
				}

				if (proper_atom.isClassOf(ExpandView.class)) {
					animateTheAtoms(((ExpandViewAttrib) proper_atom.getAttrib()).getBoundsStatus());
				} else if (proper_atom.getAtomView() instanceof BoundsStatusControl) {
					if (proper_atom.isClassOf(Input.class)) {
						InputAttrib attrib = (InputAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof Scan) {
						ScanAttrib attrib = (ScanAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof PictureAtom) {
						PictureAttrib attrib = (PictureAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof ExtensionScrollAtom) {
						ExtensionScrollAttrib attrib = (ExtensionScrollAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof WebBoard) {
						WebBoardAttrib attrib = (WebBoardAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof AccordionView) {
						AccordionViewAttrib attrib = (AccordionViewAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					} else if (proper_atom instanceof EBookText) {
						EBookTextAttrib attrib = (EBookTextAttrib) proper_atom.getAttrib();
						animateTheAtoms(attrib.getBoundsStatus());
					}
				}
			}
		}
	}

	/**
	 * The layout height changes in pixels, while a Look's rect changes in form units; the result
	 * is truncated by the int cast. For example, 106 px at scale 1.78 adds 59.55, so a height of
	 * 200 becomes 259.
	 */
	private void animateHeight(Atom proper_atom) {
		int height_adjusted;
		if (hasPressed) {
			((RelativeLayout.LayoutParams) proper_atom.getAtomView().getLayoutParams()).height += heightDifference;
			proper_atom.getAtomView().requestLayout();
			if (proper_atom instanceof Look) {
				height_adjusted = (int) (proper_atom.getRect().getHeight() + (heightDifference / GraphicLib.s_fScale));
				proper_atom.getRect().setHeight(height_adjusted);
			}
			proper_atom.getAtomView().invalidate();
		} else {
			((RelativeLayout.LayoutParams) proper_atom.getAtomView().getLayoutParams()).height -= heightDifference;
			proper_atom.getAtomView().requestLayout();
			if (proper_atom instanceof Look) {
				height_adjusted = (int) (proper_atom.getRect().getHeight() - (heightDifference / GraphicLib.s_fScale));
				proper_atom.getRect().setHeight(height_adjusted);
			}
			proper_atom.getAtomView().invalidate();
		}
	}
	
}

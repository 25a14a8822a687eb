/*
 * Robolectric tests for the view of an ExpandView atom. They use either the sample document that
 * MapModelActivity loads or small documents built here at scale 1. ev() and plain() add atoms and
 * then create and place their views. tap() lays the view out and sends ACTION_UP to the centre of
 * the fixed pane, while other tests call expandView and collapseView directly. Assertions read
 * pane heights, view layout params, atom rects and fired events, and snap() records all of these
 * so a collapse can be compared with the state before the expand.
 */
package com.bralador.pqbos.topsmartatom.control;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.*;
import com.bralador.pqbos.toplight.*;
import com.bralador.pqbos.topsmartatom.*;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExpandViewofAtomTest {
	/**
	 * Rebuilt in setUp before each test: the activity, its loaded document and that document's
	 * atom named expandView1, which the tests on sample data drive.
	 */
	private MapModelActivity act;
	private LightJDoc sd;
	private ExpandView sev;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
		sd = act.getDocument();
		sev = (ExpandView) sd.getAtomByVarName("expandView1");
	}

	/**
	 * Assertion shortcuts: pane(e, i) is the layout height of tab pane i, color casts the
	 * background to ColorDrawable so a pane painted any other way fails with ClassCastException,
	 * and lastEvent is the type of the newest fired event.
	 */
	static ExpandViewofAtom v(Atom e) { return (ExpandViewofAtom) e.getAtomView(); }
	static RelativeLayout.LayoutParams lp(View v) { return (RelativeLayout.LayoutParams) v.getLayoutParams(); }
	static int pane(Atom e, int i) { return lp(v(e).getTabLayout(i)).height; }
	static int color(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }
	static ImageView img(ExpandViewofAtom v, int i) { return (ImageView) v.getTabLayout(i).getChildAt(0); }
	static int lastEvent(LightJDoc d) { return d.getFiredEvents().get(d.getFiredEvents().size() - 1).m_nEventType; }

	private LightJDoc doc() {
		// Sets both static scales to 1 so the new document's pixels equal its stored units and the
		// hand-worked heights below hold; tests on sd, which setUp built before this call,
		// multiply by s_fScale instead.
		GraphicLib.s_fScale = GraphicLib.s_fScaleY = 1f;
		return new LightJDoc(act, "proj", 720, 2000);
	}

	private <A extends Atom> A add(LightJDoc d, A a) {
		// Adds the atom to the document first, then creates its view and moves it to the atom's
		// rect; the helpers later read that view's params as RelativeLayout params.
		d.addAtom(a);
		a.moveControl(a.createAtomView(act), a.getRect());
		return a;
	}

	private Atom plain(LightJDoc d, String var, int y, int h) {
		return add(d, new Atom(d, var, new Rectangle(10, y, 100, h), new LandAttrib()) {
			@Override protected View onCreateView(Context c) { return new View(c); }
		});
	}

	/** fixed pane 40, bounds like "1name" (status digit, var) */
	private ExpandView ev(LightJDoc d, String var, int type, int y, String... bounds) {
		ExpandViewAttrib at = new ExpandViewAttrib();
		at.setExpandType(type);
		at.setFixedViewHeight(40);
		at.setBorderStyle(1);
		at.setPen(2, new ObjectPen(1, new ObjectColor(0xFF0000FF)));
		at.setImage(1, new ObjectImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		at.getTabPageItemArray().addAll(asList("top", "bottom"));
		// Each entry is a status digit followed by a variable name: "1m" gives BoundsStatus("m",
		// 1) and "0g" gives BoundsStatus("g", 0); in bothTypesGrowTheirPaneAndReturn the status-1
		// atom moves down by the growth and the status-0 atom grows by it.
		for (String b : bounds) at.getBoundsStatus().add(new BoundsStatus(b.substring(1), b.charAt(0) - '0'));
		ExpandView e = new ExpandView(d, var, new Rectangle(10, y, 300, 100), at);
		e.setScriptIndex(3);
		return add(d, e);
	}

	/** ACTION_UP in the middle of the fixed pane, laid out at the view's params */
	private void tap(ExpandView e) {
		ExpandViewofAtom v = v(e);
		// Lays the view out at the size of its params so the panes get real bounds; an unlaid view
		// has all bounds at zero and the touch would land at 0,0.
		v.measure(View.MeasureSpec.makeMeasureSpec(lp(v).width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lp(v).height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, lp(v).width, lp(v).height);
		// The fixed pane is tab 1 for type 0 and tab 0 for type 1, matching the 40-high pane
		// checked in bothTypesGrowTheirPaneAndReturn.
		View p = v.getTabLayout(((ExpandViewAttrib) e.getAttrib()).getExpandType() == 0 ? 1 : 0);
		v.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				(p.getLeft() + p.getRight()) / 2f, (p.getTop() + p.getBottom()) / 2f, 0));
	}

	/** every view's margin and height, every pane, every rect */
	private static List<Integer> snap(LightJDoc d) {
		// Flattens, in the first view's atom order, each ExpandView's two pane heights, every
		// rect's y and height, and each view's top margin and height where it has RelativeLayout
		// params; equal lists before and after mean nothing was left moved.
		List<Integer> l = new ArrayList<>();
		for (Atom a : d.getFirstView().getAtomList()) {
			if (a instanceof ExpandView) l.addAll(asList(pane(a, 0), pane(a, 1)));
			l.addAll(asList(a.getRect().getY(), a.getRect().getHeight()));
			if (a.getAtomView() != null && a.getAtomView().getLayoutParams() instanceof RelativeLayout.LayoutParams)
				l.addAll(asList(lp(a.getAtomView()).topMargin, lp(a.getAtomView()).height));
		}
		return l;
	}

	@Test
	public void panesSizedAndPainted() throws Exception {
		ExpandViewofAtom sv = v(sev);
		float fixed = ((ExpandViewAttrib) sev.getAttrib()).getFixedViewHeight() * GraphicLib.s_fScale;
		assertEquals((int) fixed, pane(sev, 0));
		assertEquals((int) (GraphicLib.getScaleRect(sev.getOriginRect()).height() - fixed), pane(sev, 1));
		assertEquals((int) sd.get_TabViewColor().get(sv.getCorrectIndex() + 1), color(sv.getTabLayout(1)));
		assertTrue(sv.getBackground() instanceof GradientDrawable);

		LightJDoc d = doc();
		d.get_TabViewColor().addAll(asList(0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF000000));
		d.get_TabViewImageKey().addAll(asList(1, 1, 1, 9));
		d.get_TabViewImageScaleType().addAll(asList(1, 2, 0, 0));
		// The colour, image-key and scale-type lists are indexed by pane: a uses entries 0 and 1,
		// and b, whose correct index is 2, uses entries 2 and 3, so scale type 1 gives FIT_XY, 2
		// gives FIT_CENTER with a repeating tile and 0 gives CENTER_CROP.
		ExpandViewofAtom a = v(ev(d, "a", 0, 100)), b = v(ev(d, "b", 0, 300));
		assertEquals(2, b.getCorrectIndex());
		assertEquals(0xFFFF0000, color(a.getTabLayout(0)));
		assertEquals(ImageView.ScaleType.FIT_XY, img(a, 0).getScaleType());
		assertEquals(ImageView.ScaleType.FIT_CENTER, img(a, 1).getScaleType());
		assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) img(a, 1).getDrawable()).getTileModeX());
		assertEquals(ImageView.ScaleType.CENTER_CROP, img(b, 0).getScaleType());
		assertEquals(0xFFFFFFFF, color(b.getTabLayout(1)));   // no image 9: back colour

		File png = new File(act.getFilesDir(), "pane.png");
		try (OutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		d = doc();
		d.get_TabViewColor().addAll(asList(0xFFFF0000, 0xFF00FF00));
		// Pane 0's PNG path becomes an ImageView with scale type 1, FIT_XY, while pane 1's empty
		// path adds no child and leaves its list colour.
		d.get_TabViewBackground().addAll(asList(png.getPath(), ""));
		d.get_TabViewImageScaleType().addAll(asList(1, 0));
		ExpandViewofAtom c = v(ev(d, "c", 0, 100));
		assertEquals(ImageView.ScaleType.FIT_XY, img(c, 0).getScaleType());
		assertEquals(0, c.getTabLayout(1).getChildCount());
		assertEquals(0xFF00FF00, color(c.getTabLayout(1)));
	}

	/** the start's content page (view 1) reaches 160, 60 past the growing pane's 160 - 60 */
	@Test
	public void tapShowsStartContentPageAndReturns() {
		List<Integer> before = snap(sd);
		Atom m = sd.getAtomByVarName("messenger1");
		int h0 = lp(sev.getAtomView()).height, p0 = pane(sev, 1), y0 = m.getRect().getY();
		for (Atom a : sd.getViewList().get(1).getAtomList())
			assertSame(v(sev).getTabLayout(1), a.getAtomView().getParent());
		tap(sev);
		// View params grow by 60 times scale, truncated, while rects stay in stored units: sev's
		// rect goes from 160 to 220 and messenger1 moves down 60.
		int dh = (int) (60 * GraphicLib.s_fScale);
		assertTrue(v(sev).isExpanded());
		assertEquals(h0 + dh, lp(sev.getAtomView()).height);
		assertEquals(p0 + dh, pane(sev, 1));
		assertEquals(160 + 60, sev.getRect().getHeight());
		assertEquals(y0 + 60, m.getRect().getY());
		assertEquals(sd.getAtomMaxBottom(), sd.getFrameAttrib().getFormHeight());
		assertEquals(76, lastEvent(sd));
		tap(sev);
		assertFalse(v(sev).isExpanded());
		assertEquals(77, lastEvent(sd));
		assertEquals(before, snap(sd));
	}

	@Test
	@Config(qualifiers = "w640dp")
	public void repeatedTapsReturnExactlyAtNonWholeScale() {
		List<Integer> before = snap(sd);
		for (int i = 0; i < 3; i++) {
			tap(sev);
			assertEquals(160 + 60, sev.getRect().getHeight());
			tap(sev);
			assertEquals(before, snap(sd));
		}
	}

	@Test
	public void expandCollapseOnceEachResetAndTabs() {
		ExpandViewofAtom v = v(sev);
		View m = sd.getAtomByVarName("messenger1").getAtomView();
		int m0 = lp(m).topMargin, h0 = lp(v).height, events = sd.getFiredEvents().size();
		v.expandView();
		int dh = lp(v).height - h0;
		// A second expandView, and later a second collapseView, changes no size, and the four
		// calls fire only two events.
		v.expandView();
		assertEquals(h0 + dh, lp(v).height);
		assertEquals(m0 + dh, lp(m).topMargin);
		v.collapseView();
		v.collapseView();
		assertEquals(h0, lp(v).height);
		assertEquals(m0, lp(m).topMargin);
		assertEquals(events + 2, sd.getFiredEvents().size());

		v.expandView();
		v.resetLayout();
		// resetLayout collapses on the main looper after 200 ms: the view is still expanded at 199
		// ms, and at 200 ms it is collapsed and back to its first height and margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
		assertTrue(v.isExpanded());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(v.isExpanded());
		assertEquals(77, lastEvent(sd));
		assertEquals(asList(h0, m0), asList(lp(v).height, lp(m).topMargin));   // the whole difference taken back

		assertEquals(1, v.getCurrentTabId());
		// Showing tab 0 hides pane 1; index 2 does not exist with two panes, so the current tab
		// stays 0.
		v.setCurrentTab(0);
		assertEquals(0, sev.getCurrentTabId());
		assertEquals(View.GONE, v.getTabLayout(1).getVisibility());
		assertEquals(View.VISIBLE, v.getTabLayout(0).getVisibility());
		v.setCurrentTab(2);
		assertEquals(0, v.getCurrentTabId());
		assertNull(v.getTabLayout(2));
	}

	@Test
	public void bothTypesGrowTheirPaneAndReturn() {
		for (int type = 0; type < 2; type++) {
			LightJDoc d = doc();
			d.getViewList().add(new LightDMTView(d, 720));   // type 1 measures view 1's atoms
			d.getViewList().get(1).getAtomList().add(new Atom(d, "child", new Rectangle(0, 0, 50, 150), new LandAttrib()) {});
			ExpandView e = ev(d, "e", type, 100, "1m", "0g");
			Atom m = plain(d, "m", 300, 50), g = plain(d, "g", 220, 30);
			List<Integer> before = snap(d);
			// For type 0 this is 350 + 100 - 160 = 290, where 350 is m's bottom; for type 1 it is
			// 150 + 100 - 160 = 90, from the height of the child atom on view 1.
			int p0 = pane(e, type), dh = (type == 0 ? 350 : 150) + 100 - (200 - 40);   // lowest bottom + y - (bottom - fixed)
			v(e).expandView();
			assertEquals(p0 + dh, pane(e, type));
			assertEquals(40, pane(e, 1 - type));
			assertEquals(300 + dh, lp(m.getAtomView()).topMargin);
			assertEquals(30 + dh, lp(g.getAtomView()).height);
			v(e).collapseView();
			assertEquals(before, snap(d));
			tap(e);
			assertEquals(100 + dh, e.getRect().getHeight());
			assertEquals(300 + dh, m.getRect().getY());
			assertEquals(30 + dh, g.getRect().getHeight());
			tap(e);
			assertEquals(100, e.getRect().getHeight());
			assertEquals(before, snap(d));
		}
	}

	@Test
	public void nestedExpandViewPassesItOn() {
		LightJDoc d = doc();
		ExpandView outer = ev(d, "outer", 0, 0, "1inner"), inner = ev(d, "inner", 0, 120, "1x");
		Atom x = plain(d, "x", 240, 20);
		List<Integer> before = snap(d);
		// Outer lists inner, which lists x; growing by 260 - (100 - 40) = 200 moves inner from 120
		// to 320 and x from 240 to 440.
		int dh = 260 - (100 - 40);
		v(outer).expandView();
		assertEquals(120 + dh, lp(inner.getAtomView()).topMargin);
		assertEquals(240 + dh, lp(x.getAtomView()).topMargin);
		v(outer).collapseView();
		assertEquals(before, snap(d));
		tap(outer);
		assertEquals(120 + dh, inner.getRect().getY());
		assertEquals(240 + dh, x.getRect().getY());
		tap(outer);
		assertEquals(before, snap(d));
	}
}

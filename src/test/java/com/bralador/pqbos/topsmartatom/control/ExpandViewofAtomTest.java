package com.bralador.pqbos.topsmartatom.control;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectColor;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExpandViewofAtomTest {
	private MapModelActivity act;
	private ExpandView startEv;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (Atom a : act.getDocument().getFirstView().getAtomList())
			if (a instanceof ExpandView && startEv == null) startEv = (ExpandView) a;
	}

	static ExpandViewofAtom v(Atom e) { return (ExpandViewofAtom) e.getAtomView(); }
	static RelativeLayout.LayoutParams lp(View v) { return (RelativeLayout.LayoutParams) v.getLayoutParams(); }
	static int color(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }
	static ImageView img(ExpandViewofAtom v, int i) { return (ImageView) v.getTabLayout(i).getChildAt(0); }
	static int lastEvent(LightJDoc d) { return d.getFiredEvents().get(d.getFiredEvents().size() - 1).m_nEventType; }

	private Atom plain(LightJDoc d, String var, int y, int h) {
		Atom a = new Atom(d, var, new Rectangle(10, y, 100, h), new LandAttrib()) {
			@Override protected View onCreateView(Context c) { return new View(c); }
		};
		d.addAtom(a);
		a.moveControl(a.createAtomView(act), a.getRect());
		return a;
	}

	/** bounds like "1name": status digit then var name */
	private ExpandView ev(LightJDoc d, String var, int type, int y, String... bounds) {
		ExpandViewAttrib at = new ExpandViewAttrib();
		at.setExpandType(type);
		at.setFixedViewHeight(40);
		at.setBorderStyle(1);
		at.setPen(2, new ObjectPen(1, new ObjectColor(0xFF0000FF)));
		at.setImage(1, new ObjectImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		at.getTabPageItemArray().addAll(asList("top", "bottom"));
		for (String b : bounds) at.getBoundsStatus().add(new BoundsStatus(b.substring(1), b.charAt(0) - '0'));
		ExpandView e = new ExpandView(d, var, new Rectangle(10, y, 300, 100), at);
		e.setScriptIndex(3);
		d.addAtom(e);
		e.moveControl(e.createAtomView(act), e.getRect());
		return e;
	}

	private LightJDoc doc() {
		GraphicLib.s_fScale = GraphicLib.s_fScaleY = 1f;
		return new LightJDoc(act, "proj", 720, 2000);
	}

	/** ACTION_UP in the middle of the fixed pane, after laying the view out at its params */
	private void tap(ExpandView e) {
		ExpandViewofAtom v = v(e);
		v.measure(makeMeasureSpec(lp(v).width, EXACTLY), makeMeasureSpec(lp(v).height, EXACTLY));
		v.layout(0, 0, lp(v).width, lp(v).height);
		View p = v.getTabLayout(((ExpandViewAttrib) e.getAttrib()).getExpandType() == 0 ? 1 : 0);
		v.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				(p.getLeft() + p.getRight()) / 2f, (p.getTop() + p.getBottom()) / 2f, 0));
	}

	private static List<Integer> snap(LightJDoc d) {
		List<Integer> l = new ArrayList<>();
		for (Atom a : d.getFirstView().getAtomList()) {
			l.addAll(asList(a.getRect().getY(), a.getRect().getHeight()));
			if (a.getAtomView() != null && a.getAtomView().getLayoutParams() instanceof RelativeLayout.LayoutParams)
				l.addAll(asList(lp(a.getAtomView()).topMargin, lp(a.getAtomView()).height));
			if (a instanceof ExpandView)
				l.addAll(asList(lp(v(a).getTabLayout(0)).height, lp(v(a).getTabLayout(1)).height));
		}
		return l;
	}

	@Test
	public void panesSizedAndPainted() throws Exception {
		ExpandViewofAtom sv = v(startEv);
		ExpandViewAttrib sa = (ExpandViewAttrib) startEv.getAttrib();
		Rect r = GraphicLib.getScaleRect(startEv.getOriginRect());
		float fixed = sa.getFixedViewHeight() * GraphicLib.s_fScale;
		assertEquals(0, sa.getExpandType());
		assertEquals((int) (r.height() - fixed), lp(sv.getTabLayout(0)).height);
		assertEquals((int) fixed, lp(sv.getTabLayout(1)).height);
		List<Integer> colors = act.getDocument().get_TabViewColor();
		assertEquals((int) colors.get(sv.getCorrectIndex() + 1), color(sv.getTabLayout(1)));

		LightJDoc d = doc();
		d.get_TabViewColor().addAll(asList(0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF000000));
		d.get_TabViewImageKey().addAll(asList(1, 1, 1, 9));
		d.get_TabViewImageScaleType().addAll(asList(1, 2, 0, 0));
		ExpandViewofAtom a = v(ev(d, "a", 0, 100)), b = v(ev(d, "b", 0, 300));
		assertEquals(2, b.getCorrectIndex());
		assertEquals(0xFFFF0000, color(a.getTabLayout(0)));
		assertEquals(ImageView.ScaleType.FIT_XY, img(a, 0).getScaleType());
		assertEquals(ImageView.ScaleType.FIT_CENTER, img(a, 1).getScaleType());
		assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) img(a, 1).getDrawable()).getTileModeX());
		assertEquals(ImageView.ScaleType.CENTER_CROP, img(b, 0).getScaleType());
		assertEquals(new ObjectColor(0xFFFFFFFF).getRGB(), color(b.getTabLayout(1)));   // image 9 missing
		assertTrue(a.getBackground() instanceof GradientDrawable);
		assertEquals(2, a.getPaddingTop());

		File png = new File(act.getFilesDir(), "pane.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LightJDoc d2 = doc();
		d2.get_TabViewColor().addAll(asList(0xFFFF0000, 0xFF00FF00));
		d2.get_TabViewBackground().addAll(asList(png.getAbsolutePath(), ""));
		d2.get_TabViewImageScaleType().addAll(asList(1, 0));
		ExpandViewofAtom c = v(ev(d2, "c", 0, 100));
		assertEquals(ImageView.ScaleType.FIT_XY, img(c, 0).getScaleType());
		assertEquals(0, c.getTabLayout(1).getChildCount());
		assertEquals(0xFF00FF00, color(c.getTabLayout(1)));
	}

	@Test
	public void tapTogglesStartExpandView() {
		LightJDoc d = act.getDocument();
		ExpandViewofAtom v = v(startEv);
		List<Integer> before = snap(d);
		int h0 = lp(v).height, p0 = lp(v.getTabLayout(0)).height, r0 = startEv.getRect().getHeight();
		tap(startEv);
		int dh = lp(v).height - h0, n = startEv.getRect().getHeight() - r0;
		assertTrue(v.isExpanded() && dh > 0);
		assertEquals(p0 + dh, lp(v.getTabLayout(0)).height);
		assertEquals((int) (dh / GraphicLib.s_fScale), n);
		for (Object o : ((ExpandViewAttrib) startEv.getAttrib()).getBoundsStatus()) {
			BoundsStatus b = (BoundsStatus) o;
			Atom a = d.getAtomByVarName(b.getProperVar());
			if (b.getBoundStatus() == 1) assertEquals(a.getOriginRect().getY() + n, a.getRect().getY());
			else assertEquals(a.getOriginRect().getHeight() + n, a.getRect().getHeight());
		}
		assertEquals(d.getAtomMaxBottom(), d.getFrameAttrib().getFormHeight());
		assertEquals(76, lastEvent(d));
		tap(startEv);
		assertFalse(v.isExpanded());
		assertEquals(77, lastEvent(d));
		assertEquals(before, snap(d));
	}

	@Test
	public void expandCollapseOnceEachResetAndTabs() {
		LightJDoc d = act.getDocument();
		ExpandViewofAtom v = v(startEv);
		View moved = d.getAtomByVarName(((BoundsStatus) ((ExpandViewAttrib) startEv.getAttrib()).getBoundsStatus().get(0)).getProperVar()).getAtomView();
		int m0 = lp(moved).topMargin, h0 = lp(v).height, events = d.getFiredEvents().size();
		v.expandView();
		int dh = lp(v).height - h0;
		v.expandView();
		assertEquals(h0 + dh, lp(v).height);
		assertEquals(m0 + dh, lp(moved).topMargin);
		v.collapseView();
		v.collapseView();
		assertEquals(h0, lp(v).height);
		assertEquals(m0, lp(moved).topMargin);
		assertEquals(events + 2, d.getFiredEvents().size());

		v.expandView();
		v.resetLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
		assertTrue(v.isExpanded());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(v.isExpanded());
		assertEquals(h0, lp(v).height);

		assertEquals(0, v.getCurrentTabId());
		v.setCurrentTab(1);
		assertEquals(1, startEv.getCurrentTabId());
		assertEquals(View.GONE, v.getTabLayout(0).getVisibility());
		assertEquals(View.VISIBLE, v.getTabLayout(1).getVisibility());
		v.setCurrentTab(2);
		assertEquals(1, v.getCurrentTabId());
		assertNull(v.getTabLayout(2));
	}

	@Test
	public void bothTypesGrowTheirPaneAndReturn() {
		for (int type = 0; type < 2; type++) {
			LightJDoc d = doc();
			d.getViewList().add(new LightDMTView(d, 720));
			d.getViewList().get(1).getAtomList().add(new ExpandView(d, "child", new Rectangle(0, 0, 50, 150), new ExpandViewAttrib()));
			ExpandView e = ev(d, "e", type, 100, "1m", "0g");
			plain(d, "m", 300, 50);
			plain(d, "g", 220, 30);
			List<Integer> before = snap(d);
			int grow = type, fixed = 1 - type, p0 = lp(v(e).getTabLayout(grow)).height;
			int dh = (type == 0 ? 350 + 100 : 150 + 100) - (200 - 40);     // lowest child bottom + y - (bottom - fixed)
			v(e).expandView();
			assertEquals(p0 + dh, lp(v(e).getTabLayout(grow)).height);
			assertEquals(40, lp(v(e).getTabLayout(fixed)).height);
			assertEquals(300 + dh, lp(d.getAtomByVarName("m").getAtomView()).topMargin);
			assertEquals(30 + dh, lp(d.getAtomByVarName("g").getAtomView()).height);
			v(e).collapseView();
			assertEquals(before, snap(d));
			tap(e);
			assertEquals(100 + dh, e.getRect().getHeight());
			assertEquals(300 + dh, d.getAtomByVarName("m").getRect().getY());
			assertEquals(30 + dh, d.getAtomByVarName("g").getRect().getHeight());
			tap(e);
			assertEquals(before, snap(d));
		}
	}

	@Test
	public void nestedExpandViewPassesItOn() {
		LightJDoc d = doc();
		ExpandView outer = ev(d, "outer", 0, 0, "1inner");
		ExpandView inner = ev(d, "inner", 0, 120, "1x");
		Atom x = plain(d, "x", 240, 20);
		List<Integer> before = snap(d);
		v(outer).expandView();
		int dh = lp(v(outer)).height - 100;
		assertEquals(120 + dh, lp(inner.getAtomView()).topMargin);
		assertEquals(240 + dh, lp(x.getAtomView()).topMargin);
		v(outer).collapseView();
		assertEquals(before, snap(d));
		tap(outer);
		assertEquals(240 + dh, x.getRect().getY());
		tap(outer);
		assertEquals(before, snap(d));
	}
}

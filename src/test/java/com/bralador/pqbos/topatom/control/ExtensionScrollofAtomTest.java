/*
 * Robolectric tests that drive the extension scroll "scroll1" on the start form of
 * MapModelActivity through its view: layout for each scroll type, row values of each control kind,
 * row edits, the long-press menu, paging, sizing, and drag and fling handling. setUp builds a
 * fresh activity for every test and idles the main looper, so the first page is bound before any
 * assert runs. addScroll adds more scrolls to the same document over the same bound atoms, so each
 * type can be compared with scroll1. press and drag feed raw MotionEvents, and idle advances the
 * looper after each change that posts layout work.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.lib.chipslayoutmanager.ChipsLayoutManager;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.*;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.net.*;
import java.time.Duration;
import java.util.*;

/** The extension scroll of the start form ("scroll1": type 2, input row, pages of 3 of 5 rows). */
@RunWith(RobolectricTestRunner.class)
public class ExtensionScrollofAtomTest {
	private MapModelActivity act;
	private LightJDoc doc;
	/**
	 * scroll is the model atom and view is its on-screen control; tests edit through either one
	 * and read back through view, so both must belong to the same scroll1.
	 */
	private ExtensionScrollAtom scroll;
	private ExtensionScrollofAtom view;

	@Before
	public void setUp() {
		// The document built by setup() must already hold scroll1, formLine and the es* bound
		// atoms that every test looks up by var name.
		act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
		doc = act.getDocument();
		scroll = (ExtensionScrollAtom) doc.getAtomByVarName("scroll1");
		view = (ExtensionScrollofAtom) scroll.getAtomView();
		// Lets posted layout work run before any test counts children or rows.
		idle();
	}

	/**
	 * Advances the paused main looper's clock by 50 ms and runs everything that comes due,
	 * including delayed posts as well as pending ones.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }

	/** Another scroll on the start form (over the start's bound atoms when bound is null). */
	private ExtensionScrollofAtom addScroll(String var, ExtensionScrollAttrib attrib, int nRows, ArrayList<Atom> bound) {
		// Starts at scroll1's origin rect, so cellHeight() also matches the rows of the new
		// scroll.
		ExtensionScrollAtom atom = new ExtensionScrollAtom(doc, var, scroll.getOriginRect().clone(), attrib,
				bound != null ? bound : scroll.getBindedAtoms());
		// Rows are added before the view exists, so createAtomView sees them on its first load.
		for (int i = 0; i < nRows; i++) atom.addDataRow("행" + i);
		doc.addAtom(atom);
		// The view has to be attached to the model view to be measured and laid out; the idle
		// below then lets its adapter bind the rows.
		View v = atom.createAtomView(act);
		act.getModelView().addView(v);
		idle();
		return (ExtensionScrollofAtom) v;
	}

	/**
	 * Height in screen pixels of one row, from scroll1's origin rect run through the current
	 * scale; layout asserts compare against multiples of this.
	 */
	private int cellHeight() { return GraphicLib.getScaleRect(scroll.getOriginRect()).height(); }

	/** The scroll times the press with System.currentTimeMillis (wall clock here). */
	private static void press(RecyclerView rv, View row, long ms, float dx) throws InterruptedException {
		// Two pixels inside the row's top-left corner, so the down event lands on that row's view.
		float x = row.getLeft() + 2, y = row.getTop() + 2;
		rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A real sleep: the scroll times the press with the wall clock, so the event times alone
		// cannot make a press long.
		Thread.sleep(ms);
		// dx moves the up event sideways; longPressThresholds uses it to probe the movement limit.
		rv.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/**
	 * Reads one row's value for each var in order, so a single list assert checks several controls
	 * at once.
	 */
	private static List<String> values(ExtensionScrollofAtom v, int row, String... vars) {
		List<String> values = new ArrayList<>();
		for (String var : vars) values.add(v.getControlValue(row, var));
		return values;
	}

	/**
	 * Text, image, radio and check data are separate per-row lists; after any row edit all four
	 * must hold n rows, or a later index would pair values from different rows.
	 */
	private void sameRowCounts(int n) {
		assertEquals(Arrays.asList(n, n, n, n), Arrays.asList(view.getStrDatas().size(), view.getAlImageDatas().size(),
				view.getRadioDatas().size(), view.getCheckDatas().size()));
	}

	@Test
	public void rowsOfEachScrollType() {
		// scroll1 has 5 data rows in pages of 3, so the adapter holds 1 input row plus 3.
		assertEquals(4, view.getAdapterItemCount()); // input row + the first page
		assertEquals(4, view.getRecyclerView().getChildCount()); // type 2 lays out every row
		assertEquals("김철수", view.getControlValue(0, "esName"));

		// Type 0 with no added rows becomes a vertical grid of span 2 that is two cells tall and
		// is filled with 4 default rows.
		ExtensionScrollofAtom t0 = addScroll("t0", new ExtensionScrollAttrib(0, 4, 2, 2), 0, null);
		GridLayoutManager g0 = (GridLayoutManager) t0.getRecyclerView().getLayoutManager();
		assertEquals(Arrays.asList(2, RecyclerView.VERTICAL), Arrays.asList(g0.getSpanCount(), g0.getOrientation()));
		assertEquals(cellHeight() * 2, t0.getRecyclerView().getLayoutParams().height);
		assertEquals(4, t0.getStrDatas().size()); // allRow x entireColumn rows of defaults
		// Defaults of a fresh row for each kind of bound control: edit, date, check, radio group
		// and toggle.
		assertEquals(Arrays.asList("", doc.getAtomByVarName("esDate").getValue(), "N", "상", "OFF"),
				values(t0, 3, "esName", "esDate", "esDone", "esGradeLo", "esUse"));

		// Type 1 lays out horizontally with span 3 and is wrapped, two levels up, in a ScrollView.
		ExtensionScrollofAtom t1 = addScroll("t1", new ExtensionScrollAttrib(1, 3, 3, 1), 0, null);
		GridLayoutManager g1 = (GridLayoutManager) t1.getRecyclerView().getLayoutManager();
		assertEquals(Arrays.asList(3, RecyclerView.HORIZONTAL), Arrays.asList(g1.getSpanCount(), g1.getOrientation()));
		assertTrue(t1.getRecyclerView().getParent().getParent() instanceof ScrollView);

		ExtensionScrollAttrib a3 = new ExtensionScrollAttrib(3, 3, 3, 2);
		a3.setReadOnly(true);
		// Type 3 uses ChipsLayoutManager; with read-only set and no rows added, not even an input
		// row is listed.
		ExtensionScrollofAtom t3 = addScroll("t3", a3, 0, null);
		assertTrue(t3.getRecyclerView().getLayoutManager() instanceof ChipsLayoutManager);
		assertEquals(0, t3.getAdapterItemCount()); // read-only starts empty
	}

	@Test
	public void rowValuesOfEachKind() throws Exception {
		// esGradeLo is set and esGradeHi is read back, so one radio group keeps a single value per
		// row whichever member is used.
		view.setControlValue(1, "esName", "새이름");
		view.setControlValue(1, "esGradeLo", "하");
		view.setControlValue(1, "esUse", "ON");
		assertEquals(Arrays.asList("새이름", "하", "ON"), values(view, 1, "esName", "esGradeHi", "esUse")); // radios answer their group
		byte[] bytes = {1, 2, 3};
		view.setControlValue(2, "esPhoto", bytes);
		// assertSame shows the image row holds the very array that was passed in.
		assertSame(bytes, view.getControlImgValue(2, "esPhoto"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3x2 RGB image encoded as PNG; the width decoded later proves the fetched bytes are
		// this image.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 2, 1), "png", png);
		// Loopback server on a free port (0) that serves the PNG, so the URL path of
		// setControlValue runs without outside network.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/p.png", ex -> { ex.sendResponseHeaders(200, png.size()); ex.getResponseBody().write(png.toByteArray()); ex.close(); });
		server.start();
		view.setControlValue(0, "esPhoto", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
		// The server is stopped right after the call, so the test relies on the download being
		// finished inside setControlValue.
		server.stop(0);
		byte[] got = view.getControlImgValue(0, "esPhoto");
		assertNotNull(got);
		assertEquals(3, android.graphics.BitmapFactory.decodeByteArray(got, 0, got.length).getWidth());
	}

	@Test
	public void rowEditsKeepListsInStep() {
		// Inserts a blank at data row 1 and shifts the old row 1 down to row 2.
		scroll.insertRow(1);
		sameRowCounts(4);
		assertEquals("", view.getControlValue(1, "esName"));
		assertEquals("이영희", view.getControlValue(2, "esName"));
		idle();
		// Input row plus the 4 loaded data rows, since type 2 lays out every row.
		assertEquals(5, view.getRecyclerView().getChildCount());
		scroll.deleteRow(1);
		sameRowCounts(3);
		assertEquals("이영희", view.getControlValue(1, "esName"));
		// Together these two calls bring all four lists from 3 to 5 rows.
		view.addBlankValue(2);
		view.addBlankImage(2);
		sameRowCounts(5);
		// deleteAll clears the text and image rows and leaves the input row, while the 5 check
		// rows stay until clearContents below.
		view.deleteAll();
		assertEquals(Arrays.asList(0, 0, 5), Arrays.asList(view.getStrDatas().size(), view.getAlImageDatas().size(), view.getCheckDatas().size()));
		assertEquals(1, view.getAdapterItemCount()); // only the input row is left
		view.clearContents();
		assertEquals(0, view.getCheckDatas().size());
	}

	@Test
	public void longPressEditsTheRow() throws Exception {
		RecyclerView rv = view.getRecyclerView();
		// 520 ms with no movement is past the long-press time.
		press(rv, rv.getChildAt(1), 520, 0); // position 1 = data row 0
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The three menu items; index 0 opens the edit dialog, 1 adds a row and 2 deletes one, as
		// longPressThresholds also uses.
		assertArrayEquals(new CharSequence[]{"수정하기", "행추가", "행삭제"}, shadowOf(menu).getItems());
		// The pressed row becomes the selected row before any menu item is chosen.
		assertEquals(0, scroll.getSelectedRow());
		shadowOf(menu).clickOnItem(0);
		// The edit dialog is built from the input row layout, with its controls found by var-name
		// tags and filled from data row 0.
		LinearLayout dialog = view.getInputRowLayout();
		EditofAtom name = dialog.findViewWithTag("esName");
		assertEquals("김철수", name.getValue());
		assertTrue(((CheckofAtom) dialog.findViewWithTag("esDone")).isChecked());
		name.setValue("홍길동");
		((ViewGroup) dialog.getChildAt(2)).getChildAt(0).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("홍길동", view.getControlValue(0, "esName"));
		// Reloading from the atom shows the save reached the atom's rows and not only the view.
		scroll.loadDataRows(); // the save went into the rows
		assertEquals("홍길동", view.getControlValue(0, "esName"));
	}

	/** A drag of one move by dy px (finger up < 0) from (x, y) in the form scroll view. */
	private static void drag(ViewGroup sv, float x, float y, float dy) {
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		sv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}

	@Test // the form scroll leaves a drag over the scroll to it
	public void dragUpOverScrollPagesItAndElsewhereScrollsTheForm() {
		ModelView.ModelScrollView sv = act.getModelView().getParentScrollView();
		// Finger moves up 30 px from just inside scroll1's corner: the scroll loads its next page
		// (5 rows) and the form stays at scrollY 0.
		drag(sv, view.getLeft() + 5, view.getTop() + 5, -30);
		assertEquals(5, view.getStrDatas().size());
		assertEquals(0, sv.getScrollY());
		// The same drag near the form's left edge, away from the scroll, scrolls the form instead.
		drag(sv, 2, 5, -30);
		assertTrue(sv.getScrollY() > 0);
	}

	@Test
	public void pagingAtTheBottom() {
		// 5 start rows plus 4 gives 9, so three pages of 3.
		for (int i = 0; i < 4; i++) scroll.addDataRow("추가" + i); // 9 rows
		// At the bottom, canScroll loads the next page and marks loading, so a second call loads
		// nothing until setIsLoading(false).
		assertTrue(view.canScroll(0, 10));
		assertEquals(6, view.getStrDatas().size());
		assertFalse(view.canScroll(0, 10)); // still loading
		assertEquals(6, view.getStrDatas().size());
		view.setIsLoading(false);
		assertTrue(view.canScroll(0, 10));
		assertEquals(9, view.getStrDatas().size());

		// a vertical grid whose full page is shown asks once for the next page
		ExtensionScrollofAtom t0 = addScroll("t0", new ExtensionScrollAttrib(0, 2, 2, 1), 5, null);
		assertEquals(4, t0.getAdapterItemCount());

		ExtensionScrollofAtom f = addScroll("f", new ExtensionScrollAttrib(0, 6, 2, 1), 6, null);
		assertTrue(f.canFlingScroll(100)); // top: only velocity >= 0
		assertFalse(f.canFlingScroll(-100));
		// One cell down leaves the grid between its top and bottom.
		f.getRecyclerView().scrollBy(0, cellHeight());
		assertTrue(f.canFlingScroll(100) && f.canFlingScroll(-100)); // in between: always
		// Ten cells overshoots; RecyclerView stops at the last row, which puts the grid at its
		// bottom.
		f.getRecyclerView().scrollBy(0, cellHeight() * 10);
		assertTrue(f.canFlingScroll(-100)); // bottom: only velocity <= 0
		assertFalse(f.canFlingScroll(100));
	}

	@Test
	public void sizeFollowsTheRows() {
		Rectangle origin = scroll.getOriginRect();
		// nPlus is how far scroll1 has grown past its designed height to fit its rows; formLine
		// below it moves down by the same amount, and the form height follows the lowest atom.
		int nPlus = scroll.getRect().getHeight() - origin.getHeight();
		assertTrue(nPlus > 0);
		Atom line = doc.getAtomByVarName("formLine");
		assertEquals(line.getOriginRect().getY() + nPlus, line.getRect().getY());
		assertEquals(doc.getAtomMaxBottom(), doc.getFrameAttrib().getFormHeight());
		scroll.insertRow(0);
		idle();
		// One inserted row adds one origin height to the growth, within 1 px for scale rounding.
		assertEquals(nPlus + origin.getHeight(), scroll.getRect().getHeight() - origin.getHeight(), 1); // one more row

		Look grow = new Look(doc, "grow", new Rectangle(0, 0, 10, 10), new DecorAttrib()); // status 0: grows
		Look member = new Look(doc, "member", new Rectangle(0, 20, 10, 10), new DecorAttrib());
		EBookAnimationGroupAtom group = new EBookAnimationGroupAtom(doc, "group", member.getRect(), new DecorAttrib());
		group.getlstGroupAtomList().add(member); // status 1 on the group moves its members down
		doc.addAtom(grow);
		doc.addAtom(group);
		view.getAttrib().getBoundsStatus().addAll(Arrays.asList(new BoundsStatus("grow", 0), new BoundsStatus("group", 1)));
		// A 50 px change applied through each bounds status: "grow" goes from height 10 to 60, and
		// the member of "group" goes from y 20 to 70.
		view.setAnimateAtom(50);
		assertEquals(60, grow.getRect().getHeight());
		assertEquals(70, member.getRect().getY());

		ExtensionScrollofAtom t3 = addScroll("t3", new ExtensionScrollAttrib(3, 5, 5, 2), 5, null);
		int chips = ((ChipsLayoutManager) t3.getRecyclerView().getLayoutManager()).getHeight();
		assertEquals(cellHeight() * 3, chips); // 2 cells a row
		// The rect is kept unscaled: the laid-out chips height divided by the vertical scale, then
		// truncated to int.
		assertEquals((int) (chips / GraphicLib.s_fScaleY), t3.getRect().getHeight());
	}

	@Test // rules: insertRow and values past the last row, check / toggle strings, radio defaults
	public void valueRules() {
		// Row 6 is past the 3 loaded rows: each list is padded with blanks up to index 6 and gains
		// the new row, 7 rows in all.
		view.insertRow(6); // every list padded from its own row count
		sameRowCounts(7);
		view.setControlValue(9, "esName", "끝");
		assertEquals(10, view.getStrDatas().size());
		// Setting row 9 pads the lists to 10 rows; the padded row 8 holds only empty strings.
		assertEquals(Arrays.asList("", "", ""), view.getStrDatas().get(8));
		view.setControlValue(9, "esDone", "Y");
		// Padding also adds a check entry keyed by each check var, here only esDone.
		assertEquals(Collections.singleton("esDone"), view.getCheckDatas().get(8).keySet());
		view.setControlValue(0, "esDone", "아무값");
		view.setControlValue(0, "esUse", "ON");
		// A check reads back Y only for "Y" and N for any other string; the toggle keeps ON.
		assertEquals(Arrays.asList("Y", "N", "ON"), Arrays.asList(view.getControlValue(9, "esDone"), view.getControlValue(0, "esDone"), view.getControlValue(0, "esUse")));

		Radio r1 = new Radio(doc, "nv1", new Rectangle(14, 304, 40, 20), new DecorAttrib());
		Radio r2 = new Radio(doc, "nv2", new Rectangle(60, 304, 40, 20), new DecorAttrib());
		r1.setRadioData("g2", "가", true); // the first of the run: no default
		r2.setRadioData("g2", "나", false);
		doc.addAtom(r1);
		doc.addAtom(r2);
		ExtensionScrollofAtom t = addScroll("t", new ExtensionScrollAttrib(2, 2, 2, 1), 0, new ArrayList<>(Arrays.asList(r1, r2)));
		assertTrue(t.getRadioDatas().get(0).containsKey("g2"));
		// The group key exists in the row's radio data, yet nv2 has no value of its own because no
		// default was set for the group.
		assertNull(t.getControlValue(0, "nv2"));
	}

	@Test // rules: an image past the page on an empty table; a next page of slider rows, each with its own values
	@SuppressWarnings("unchecked")
	public void rowsPastThePage() throws Exception {
		view.deleteAll();
		byte[] bytes = {4, 5};
		// After deleteAll the table is empty, yet an image for row 9 is still stored and read
		// back.
		view.setImageTable(bytes, 9, "esPhoto");
		assertSame(bytes, view.getControlImgValue(9, "esPhoto"));

		SliderAtom slider = new SliderAtom(doc, "sl", new Rectangle(14, 304, 40, 20), new SliderAttrib());
		doc.addAtom(slider);
		ExtensionScrollofAtom t = addScroll("t", new ExtensionScrollAttrib(2, 2, 2, 1), 0, new ArrayList<>(Arrays.asList(slider)));
		t.initRangeSliderDatas(2, true);
		t.setRangeValue(1, 2, "sl", 3);
		// Reflection reads the private per-row range list, which has no getter; row 2's first
		// value for sl is 0.
		java.lang.reflect.Field rows = ExtensionScrollofAtom.class.getDeclaredField("m_alRangeSliderDatas");
		rows.setAccessible(true);
		assertEquals(0f, ((ArrayList<HashMap<String, float[]>>) rows.get(t)).get(2).get("sl")[0], 0f);
	}

	@Test // rules: long press only over 500 ms and under 50 px
	public void longPressThresholds() throws Exception {
		RecyclerView rv = view.getRecyclerView(); // child 1 = data row 0
		// Too short: 100 ms.
		press(rv, rv.getChildAt(1), 100, 0);
		// Long enough, but moved 50 px, which is not under the limit.
		press(rv, rv.getChildAt(1), 520, 50);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		press(rv, rv.getChildAt(1), 520, 49);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 행삭제
		// After the delete, the old data row 1 moves up to row 0.
		assertEquals("이영희", view.getControlValue(0, "esName"));
		idle();
		view.getAttrib().setIsUpdateSerialNum(true); // adding needs it with an input row
		press(rv, rv.getChildAt(1), 520, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 행추가
		// The add puts a blank row at the pressed position 0.
		assertEquals("", view.getControlValue(0, "esName"));
	}

	@Test // rules: chips rows for each strategy
	public void chipsRowStrategies() {
		// Two 40 px chips use 80 of the 100 px width and leave 20; the lone last chip leaves 60.
		// Strategy 1 starts every row at 0, 2 puts half the spare space first (10, 30), 3 puts all
		// of it first (20, 60), and 3 without the last row leaves the last row at 0.
		int[][] lefts = {{0, 0, 0}, {10, 10, 30}, {20, 20, 60}, {20, 20, 0}};
		for (int s = 0; s < 4; s++) {
			RecyclerView rv = new RecyclerView(act);
			ChipsLayoutManager lm = ChipsLayoutManager.newBuilder(act, null).setRowStrategy(Math.min(s + 1, 3))
					.withLastRow(s < 3).setLayoutParam(100).build();
			rv.setLayoutManager(lm);
			rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
					View v = new View(act);
					v.setLayoutParams(new RecyclerView.LayoutParams(40, 20));
					return new RecyclerView.ViewHolder(v) { };
				}
				public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
				public int getItemCount() { return 5; }
			});
			// A height spec of 0 is UNSPECIFIED with size 0, so the manager sets its own height: 3
			// rows of 20 = 60.
			rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0); // height unspecified
			rv.layout(0, 0, 100, rv.getMeasuredHeight());
			assertEquals(60, lm.getHeight()); // rows of 2, 2 and 1
			assertEquals(60, rv.getMeasuredHeight());
			// Children 0, 2 and 4 are the first chip of each row.
			for (int r = 0; r < 3; r++) assertEquals(lefts[s][r], rv.getChildAt(r * 2).getLeft());
		}
	}

	@Test // rules: getActualHeight sums laid-out rows from their views, unlaid rows from the atoms
	public void actualHeightOfLaidAndUnlaidRows() {
		// rel is the lowest bottom of a bound atom measured from the scroll's top; abs is the same
		// bottom measured from the form's top.
		int margin = view.getBottomMargin(), rel = 0, abs = 0;
		for (Atom a : scroll.getBindedAtoms()) {
			rel = Math.max(rel, a.getOriginAtomY() - scroll.getOriginAtomY() + a.getOriginAtomHeight());
			abs = Math.max(abs, a.getOriginAtomY() + a.getOriginAtomHeight());
		}
		view.ExpandScrollSizeChanged();
		// Four laid-out rows (the input row plus 3) each take rel plus the margin, within 4 px for
		// rounding.
		assertEquals(4 * (rel + margin), view.getRect().getHeight(), 4);
		ExtensionScrollofAtom u = (ExtensionScrollofAtom) new ExtensionScrollAtom(doc, "u", scroll.getOriginRect().clone(),
				new ExtensionScrollAttrib(2, 3, 3, 1), scroll.getBindedAtoms()).createAtomView(act); // never laid out
		u.ExpandScrollSizeChanged();
		// u was never laid out, so each of its 3 rows counts the bound atoms' absolute bottom plus
		// the margin.
		assertEquals(3 * (abs + margin), u.getRect().getHeight());
	}
}

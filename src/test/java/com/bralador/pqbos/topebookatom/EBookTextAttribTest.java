/*
 * Tests EBookTextAttrib deserialisation from hand-built CArchiveX byte streams. text() writes a
 * header with the common and e-book versions, followed by exactly the blocks the caller asks for,
 * and load() feeds those bytes to serialize. versionThresholds pairs each version with the blocks
 * it should read, which shows which version brings in which block. Another test shows that a
 * bounds status read from the archive lets an ExpandView move the text atom and a second atom
 * together.
 */
package com.bralador.pqbos.topebookatom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.*;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.*;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EBookTextAttribTest {
	/** archive writer: the layout CArchiveX documents */
	static class W extends ByteArrayOutputStream {
		/**
		 * Big-endian 4-byte int: shifts of 24, 16, 8 and 0, and write keeps the low 8 bits of
		 * each.
		 */
		W u(int v) { for (int s = 24; s >= 0; s -= 8) write(v >> s); return this; }
		W b(boolean v) { write(v ? 1 : 0); return this; }
		/**
		 * Length-prefixed UTF-8: a 4-byte byte count, then the bytes.
		 */
		W s(String v) { byte[] a = v.getBytes(UTF_8); u(a.length); write(a, 0, a.length); return this; }
	}

	/** e-book text archive holding exactly the blocks asked for */
	static byte[] text(int common, int ebook, boolean rtf, boolean xaml, boolean info, boolean bounds, int voice) {
		// The header holds two name/version pairs: common first, then e-book.
		W w = new W().u(2).s("__CAttrib").u(common).s("__CEBookAttrib").u(ebook);
		w.s("eb1").b(true).s("guide").b(false);
		// RTF block, read from common version 137 on.
		if (rtf) w.u(2).s("{\\rtf1 hi}");
		if (xaml) w.s("<FlowDocument/>");
		// Info block: a count of 1, the voice type, then two flags; voiceTypeMapping checks how
		// the voice type is read.
		if (info) w.u(1).u(voice).b(true).b(false);
		// Bounds block: one BoundsStatus with var x and status 1.
		if (bounds) w.u(1).s("x").u(1);
		return w.toByteArray();
	}

	static EBookTextAttrib load(byte[] data) throws PQSerializeException {
		// Files written from the archive, such as the .rtf and the XAML, go under FileLib's base
		// dir, pointed here at the app's files dir.
		FileLib.s_strBaseDir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
		EBookTextAttrib a = new EBookTextAttrib();
		a.serialize(new CArchiveX(data));
		return a;
	}

	/**
	 * Top margin of the atom's view in its RelativeLayout, which is what the expand shifts.
	 */
	static int top(Atom a) { return ((RelativeLayout.LayoutParams) a.getAtomView().getLayoutParams()).topMargin; }

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), UTF_8);
	}

	@Test
	public void loadsEverythingAndBoundsReachExpandView() throws Exception {
		// Voice type 3 reads back as style 1 and en-US.
		EBookTextAttrib a = load(text(137, 109, true, true, true, true, 3));
		assertEquals("eb1", a.getProperVar());
		assertEquals("{\\rtf1 hi}", read(a.getRTFpath()));
		// The RTF text goes into a file named after the proper var.
		assertTrue(a.getRTFpath().endsWith("eb1.rtf"));
		assertEquals("<FlowDocument/>", read(a.getRTFXMLpath()));
		assertEquals(1, a.getboundInfo());
		assertEquals(1, a.getVoiceStyle());
		assertEquals("en-US", a.getLanguageCode());
		BoundsStatus bs = (BoundsStatus) a.getBoundsStatus().get(0);
		assertEquals("x", bs.getProperVar());
		assertEquals(1, bs.getBoundStatus());

		MapModelActivity act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
		LightJDoc d = act.getDocument();
		ExpandView ev = (ExpandView) d.getAtomByVarName("expandView1");
		EBookText text = new EBookText(d, "ebText", new Rectangle(0, 0, 10, 10), a);
		// A bare atom named x, so the archive's bounds status names an atom that exists.
		Atom x = new Atom(d, "x", new Rectangle(0, 0, 10, 10), new LandAttrib()) {
			@Override protected View onCreateView(Context c) { return new View(c); }
		};
		// Each atom gets a view placed at its rect before the expand runs.
		for (Atom at : Arrays.asList(text, x)) { d.addAtom(at); at.moveControl(at.createAtomView(act), at.getRect()); }
		((ExpandViewAttrib) ev.getAttrib()).getBoundsStatus().add(new BoundsStatus("ebText", 1));
		((ExpandViewofAtom) ev.getAtomView()).expandView();
		// Expanding moves ebText down, and x, named in ebText's bounds status, moves by the same
		// amount.
		int moved = top(text);
		assertTrue(moved > 0);
		assertEquals(moved, top(x));
	}

	@Test
	public void versionThresholds() throws Exception {
		// Thresholds as traced: RTF is read only from common 137, XAML from e-book 103, the info
		// block from 104 and bounds from 109.
		EBookTextAttrib a = load(text(136, 109, false, false, true, true, 0));
		assertEquals("", a.getRTFpath());
		assertEquals(1, a.getBoundsStatus().getCount());
		a = load(text(137, 102, true, false, false, false, 0));
		assertNotEquals("", a.getRTFpath());
		assertEquals("", a.getRTFXMLpath());
		a = load(text(137, 103, true, true, false, false, 0));
		assertNotEquals("", a.getRTFXMLpath());
		assertEquals(0, a.getboundInfo());
		a = load(text(137, 104, true, true, true, false, 0));
		assertEquals(1, a.getboundInfo());
		a = load(text(137, 108, true, true, true, false, 0));
		assertEquals(0, a.getBoundsStatus().getCount());
		a = load(text(137, 109, true, true, true, true, 0));
		assertEquals(1, a.getBoundsStatus().getCount());
	}

	@Test
	public void voiceTypeMapping() throws Exception {
		// Voice types 0 to 3 give style t % 2, with ko-KR for 0 and 1 and en-US for 2 and 3.
		String[] lang = {"ko-KR", "ko-KR", "en-US", "en-US"};
		for (int t = 0; t < 4; t++) {
			EBookTextAttrib a = load(text(137, 104, true, true, true, false, t));
			assertEquals(t % 2, a.getVoiceStyle());
			assertEquals(lang[t], a.getLanguageCode());
		}
	}

	@Test
	@Config(qualifiers = "ja")
	public void japaneseFirstLanguage() throws Exception {
		// Under a ja locale, voice type 1, which gives ko-KR by default, gives ja.
		assertEquals("ja", load(text(137, 104, true, true, true, false, 1)).getLanguageCode());
	}

	@Test
	public void truncatedArchiveThrows() {
		byte[] full = text(137, 109, true, true, true, true, 0);
		// Drops the last byte, the last 5, or keeps only the first 20; each short stream must
		// throw PQSerializeException.
		for (int cut : new int[]{1, 5, full.length - 20}) {
			try {
				load(Arrays.copyOf(full, full.length - cut));
				fail("cut " + cut);
			} catch (PQSerializeException expected) {
			}
		}
	}
}

/*
 * Robolectric tests with native graphics that render VHLine views into bitmaps and check single
 * pixels: the form's horizontal line, a scaled vertical line, and the line bound into each
 * extension scroll row. setUp lays out the whole decor view at the 360x1100 size of the qualifiers
 * and then idles the looper. layout() measures a view exactly, lays it out at the origin and draws
 * it into a fresh ARGB bitmap. Tests that change the static GraphicLib scales restore them in
 * finally, because those values are shared by every later view.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.DecorAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectColor;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** VHLine drawing on the start's form and in its extension scroll. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h1100dp")
public class VHLineofAtomTest {
    private MapModelActivity act;
    private LightJDoc doc;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
        doc = act.getDocument();
        // Gives the atom views real sizes before the tests fetch them.
        layout(act.getWindow().getDecorView(), 360, 1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws at the given size regardless of the view's own layout params; pixels the stroke does
     * not reach stay 0, which is transparent.
     */
    private static Bitmap layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    @Test
    public void formLineAlongTopInPenColourOnlyWithPenFill() {
        VHLine line = (VHLine) doc.getAtomByVarName("formLine");   // 340 x 4, pen 2, 0xFF3366CC
        assertTrue(line.isHorizontalLine);
        assertNull(line.getScrollAtom());
        Bitmap bmp = layout(line.getAtomView(), 340, 4);
        assertEquals(0xFF3366CC, bmp.getPixel(170, 0));
        // The 2 px pen is drawn from the top edge: row 0 has the pen colour and row 3 stays
        // transparent.
        assertEquals(0, bmp.getPixel(170, 3));
        ((DecorAttrib) line.getAttrib()).setPenFill(false);
        // With pen fill off, nothing is drawn.
        assertEquals(0, layout(line.getAtomView(), 340, 4).getPixel(170, 0));
    }

    @Test
    public void verticalLineAlongLeftWithScaledWidth() {
        DecorAttrib attr = new DecorAttrib();
        attr.setPen(1, new ObjectPen(2, new ObjectColor(0xFFFF0000)));
        VHLine line = new VHLine(doc, "vLine", new Rectangle(0, 0, 4, 40), attr);
        assertFalse(line.isHorizontalLine);
        // Both scales at 2 turn the 4x40 line into an 8x80 view and make the pen 4 px.
        GraphicLib.s_fScale = GraphicLib.s_fScaleY = 2f;
        try {
            Bitmap bmp = layout(line.createAtomView(act), 8, 80);
            assertEquals(0xFFFF0000, bmp.getPixel(1, 40));  // 4 px centred on x 0
            // Half of the 4 px stroke falls left of x 0, so only columns 0 and 1 are painted and
            // column 2 stays clear.
            assertEquals(0, bmp.getPixel(2, 40));
        } finally {
            GraphicLib.s_fScale = GraphicLib.s_fScaleY = 1f;
        }
    }

    @Test
    public void rowLineSizeFollowsItsRow() {
        VHLine line = (VHLine) doc.getAtomByVarName("esRowLine");   // 340 x 2 in each row
        ExtensionScrollAtom scroll = (ExtensionScrollAtom) doc.getAtomByVarName("scroll1");
        assertSame(scroll, line.getScrollAtom());
        View cell = ((ExtensionScrollofAtom) scroll.getAtomView()).getItemControl(2, "esRowLine", true); // data row 1
        assertEquals(2, line.getCurrentAtomHeight(1));
        cell.getLayoutParams().width = 200;
        // Row 1's width follows its cell's layout params (200), while row 2 keeps the designed
        // 340.
        assertEquals(200, line.getCurrentAtomWidth(1));
        assertEquals(340, line.getCurrentAtomWidth(2));
        Bitmap bmp = layout(cell, 340, 2);   // 200 long in a 340 wide cell
        assertTrue(Color.alpha(bmp.getPixel(150, 0)) > 0);
        assertEquals(0, bmp.getPixel(250, 0));
        // In a 340x2 cell the line paints only its 200 px length, and only on pixel row 0.
        assertEquals(0, bmp.getPixel(150, 1));
        float fScale = GraphicLib.s_fScale;
        GraphicLib.s_fScale = fScale * 1.5f;   // wider than high: the length follows the horizontal scale
        try {
            assertTrue(Color.alpha(layout(cell, 340, 2).getPixel(150, 0)) > 0);
        } finally {
            GraphicLib.s_fScale = fScale;
        }
    }
}

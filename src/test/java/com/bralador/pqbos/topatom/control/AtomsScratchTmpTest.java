package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.*;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h1100dp")
public class AtomsScratchTmpTest {
    @Test
    public void views() {
        MapModelActivity act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
        LightJDoc doc = act.getDocument();
        View root = act.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 1100);
        shadowOf(Looper.getMainLooper()).idle();
        ExtensionScrollAtom scroll = (ExtensionScrollAtom) doc.getAtomByVarName("scroll1");
        ExtensionScrollofAtom sv = (ExtensionScrollofAtom) scroll.getAtomView();
        System.out.println("items " + sv.getControlRowCount());
        for (String v : new String[]{"esName","esDate","esKind","esDone","esGradeHi","esGradeLo","esUse","esPhoto"})
            System.out.println(v + " r0=" + sv.getControlValue(0, v) + " r1=" + sv.getControlValue(1, v) + " view=" + sv.getItemControl(1, v, true));
        assertEquals("김철수", ((EditofAtom) sv.getItemControl(1, "esName", true)).getValue());
        assertEquals("2024-05-01", ((DateofAtom) sv.getItemControl(1, "esDate", true)).getValue());
        ComboofAtom combo = (ComboofAtom) sv.getItemControl(2, "esKind", true);
        assertEquals("B", combo.getValue());
        combo.setValue("Z"); assertEquals("Z", combo.getValue());
        combo.setValue(""); assertEquals("", combo.getValue());
        combo.setValue("C"); assertEquals("C", combo.getValue());
        CheckofAtom chk = (CheckofAtom) sv.getItemControl(1, "esDone", true);
        assertTrue(chk.isChecked()); assertEquals("Y", chk.getValue());
        chk.performClick(); assertEquals("N", chk.getValue());
        ToggleSwitchofAtom ts = (ToggleSwitchofAtom) sv.getItemControl(2, "esUse", true);
        assertEquals("OFF", ts.getValue()); ts.setChecked(true); assertEquals("ON", ts.getValue());
        RadioofAtom hi = (RadioofAtom) sv.getItemControl(2, "esGradeHi", true);
        RadioofAtom lo = (RadioofAtom) sv.getItemControl(2, "esGradeLo", true);
        assertTrue(lo.isChecked()); assertFalse(hi.isChecked()); assertEquals("하", hi.getValue());
        hi.performClick(); assertTrue(hi.isChecked()); assertFalse(lo.isChecked()); assertEquals("상", lo.getValue());
        assertEquals("N", sv.getControlValue(1, "esDone"));
        DateAtom date = (DateAtom) doc.getAtomByVarName("esDate");
        System.out.println("date atom value " + date.getValue() + " combo atom " + doc.getAtomByVarName("esKind").getValue());
        assertEquals("Y", ((CheckofAtom) ((Check) doc.getAtomByVarName("esDone")).getAlterView()).getCheckValue());
    }
}

/*
 * Robolectric tests of the start form's activity and document. They cover where each atom's view
 * is placed, atom lookup, the lowest atom bottom, recorded script events, opening a child form,
 * and images picked for the messenger. setUp builds a fresh activity for each test and drains the
 * main looper before reading the document, so views and posted work are ready.
 */
package com.bralador.pqandroid.model.gmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapModelActivityTest {
    private MapModelActivity m_objActivity;
    private LightJDoc m_objDoc;

    @Before
    public void setUp() {
        m_objActivity = Robolectric.buildActivity(MapModelActivity.class).setup().get();
        // Idling first lets work posted during setup finish before any test reads views or the
        // document.
        shadowOf(Looper.getMainLooper()).idle();
        m_objDoc = m_objActivity.getDocument();
    }

    @Test
    public void startPlacesEveryAtomViewAtItsScaledRect() {
        ExtensionScrollAtom scroll = (ExtensionScrollAtom) m_objDoc.getAtomByVarName("scroll1");
        // The model view must be the first child of its scroll view.
        assertSame(m_objActivity.getModelView(), m_objActivity.getModelView().getParentScrollView().getChildAt(0));
        for (Atom atom : m_objDoc.getFirstView().getAtomList()) {
            View view = atom.getAtomView();
            assertNotNull(atom.getVarName(), view);
            // Views of atoms bound to scroll1 have a different parent, so their margins are not
            // checked against the model view.
            if (scroll.getBindedAtoms().contains(atom)) {
                assertNotSame(atom.getVarName(), m_objActivity.getModelView(), view.getParent());
                continue;
            }
            assertSame(atom.getVarName(), m_objActivity.getModelView(), view.getParent());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Margins are the form rect scaled and rounded, so x 100 at a scale of 1.5 gives a
            // left margin of 150. The top margin uses the separate vertical scale.
            assertEquals(atom.getVarName(), Math.round(atom.getRect().getX() * GraphicLib.s_fScale), lp.leftMargin);
            assertEquals(atom.getVarName(), Math.round(atom.getRect().getY() * GraphicLib.s_fScaleY), lp.topMargin);
        }
    }

    @Test
    public void documentFindsAtomsAndTheLowestBottom() {
        assertEquals("calendar1", m_objDoc.getAtomByVarName("calendar1").getVarName());
        // An unknown var name gives null, not an exception.
        assertNull(m_objDoc.getAtomByVarName("nothing"));
        Atom messenger = m_objDoc.getAtomByVarName("messenger1");
        int nMax = 0;
        for (Atom atom : m_objDoc.getFirstView().getAtomList())
            nMax = Math.max(nMax, atom.getRect().getBottom());
        assertEquals(nMax, m_objDoc.getAtomMaxBottom());
        // messenger1 must be the lowest atom. Hiding it has to lower the document's maximum
        // bottom, which shows that hidden atoms are left out of it.
        assertEquals(messenger.getRect().getBottom(), nMax);
        messenger.getAttrib().setHidden(true);
        assertTrue(m_objDoc.getAtomMaxBottom() < nMax);
    }

    @Test
    public void scriptEventsAreRecorded() {
        int nBefore = m_objDoc.getFiredEvents().size();
        // A negative script index returns -1 and records no event.
        assertEquals(-1, m_objDoc.executeScriptAction(-1, 53, new String[]{"2"}, true));
        assertEquals(nBefore, m_objDoc.getFiredEvents().size());
        // The pre-action returns 0. Both calls are recorded in the order they fire: the first
        // unflagged, the second flagged as after and keeping its data array.
        assertEquals(0, m_objDoc.executeScriptAction(4, 76, null, true));
        m_objDoc.executeScriptAfterAction(4, 53, new String[]{"2", "2024-05-01", ""});
        LightJDoc.FiredEvent ev = m_objDoc.getFiredEvents().get(nBefore);
        assertEquals(4, ev.m_nScriptIndex);
        assertEquals(76, ev.m_nEventType);
        assertFalse(ev.m_bAfter);
        ev = m_objDoc.getFiredEvents().get(nBefore + 1);
        assertTrue(ev.m_bAfter);
        assertEquals("2024-05-01", ev.m_strData[1]);
    }

    @Test
    public void modelOpenStartsTheChildForm() {
        // The first two entries are a label and the child form path. The rest are passed on
        // unchanged as the _PARAMETER extra.
        m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.MODEL_OPEN,
                new String[]{"Model open", "forms/child", "no$1", "2"}));
        Intent intent = shadowOf(m_objActivity).getNextStartedActivity();
        assertEquals(MapModelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("forms/child", intent.getStringExtra("_CHILDMODEL"));
        assertArrayEquals(new String[]{"no$1", "2"}, intent.getStringArrayExtra("_PARAMETER"));
    }

    @Test
    public void pickedImagesReachTheMessenger() {
        Intent data = new Intent();
        data.putExtra("MULTIMEDIA_VAR", "messenger1");
        data.putParcelableArrayListExtra("EBOOKMULTIMEDIA_URI",
                new ArrayList<Uri>(Arrays.asList(Uri.parse("content://media/1"), Uri.parse("content://media/2"))));
        data.putStringArrayListExtra("MULTIMEDIA_FILE_PATH", new ArrayList<String>(Arrays.asList("/a.png", "/b.png")));
        // Request code 30 with MULTIMEDIA_VAR names the target atom; both file paths reach the
        // messenger's image list in their original order.
        m_objActivity.onActivityResult(30, Activity.RESULT_OK, data);
        SmartMessengerofAtom view = (SmartMessengerofAtom) m_objDoc.getAtomByVarName("messenger1").getAtomView();
        assertEquals(2, view.getChatControlView().getImageListCount());
        assertEquals("/b.png", view.getChatControlView().getImageFilePathList().get(1));
    }
}

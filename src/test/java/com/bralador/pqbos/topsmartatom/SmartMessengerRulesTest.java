/*
 * Messenger rules outside the main flow. They cover the new-message flag read from the room list,
 * the form body of the push sent after a message, the country-dependent server and receiver for
 * that push, events from failed room creation, and the image viewer loading a file URI. Push
 * checks send "hello" through the chat view, take the first push recorded by StandInServer, and
 * split its body into a map of decoded fields. Tests that change the static
 * LicenseDefine.countryCode put it back in a finally block.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;
import com.google.firebase.database.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Messenger rules: REST room parsing, the push body, failed room creation; the image viewer. */
public class SmartMessengerRulesTest extends MessengerTestBase {
    /**
     * Seeds the room with last date T5 (10:05) and the given visit and last message. It then
     * reloads, requires exactly one room, and returns that room's new-message flag.
     */
    private boolean newMark(String strMyVisit, String strLastMessage) {
        room(strMyVisit, strLastMessage, SmartMessengerofAtomTest.T5);
        assertEquals(1, reload());
        return m_objMessenger.getRoomList().get(0).isNewChatMsg();
    }

    @Test
    public void restRoomWithAndWithoutLastVisit() {
        // A visit at 10:04 is before the 10:05 last date, so the room is new; a visit at 10:06 is
        // after it, so it is not. With no visit, the flag follows whether a last message exists.
        assertTrue(newMark("2024-01-01 10:04:00.000", "hi"));
        assertFalse(newMark("2024-01-01 10:06:00.000", "hi"));
        assertTrue(newMark(null, "hi"));
        assertFalse(newMark(null, ""));
    }

    /** Sends "hello" in ROOM; the recorded push's form fields, its path under "_path". */
    private HashMap<String, String> push() {
        room(null, "", SmartMessengerofAtomTest.T5);
        reload();
        tapRoom(0);
        m_objMessenger.getChatControlView().getChat_Data().setText("hello");
        m_objMessenger.getChatControlView().getChat_Send().performClick();
        // Element 0 is the request path and element 1 the form body. Each field is split at its
        // first '=', so a value may contain '=' itself; the value is then URI-decoded.
        String[] strPush = StandInServer.getPushes().get(0);
        HashMap<String, String> map = new HashMap<>();
        map.put("_path", strPush[0]);
        for (String s : strPush[1].split("&"))
            map.put(s.substring(0, s.indexOf('=')), Uri.decode(s.substring(s.indexOf('=') + 1)));
        return map;
    }

    @Test
    public void pushBody() throws Exception {
        HashMap<String, String> map = push();
        String strProject = m_objActivity.getDocument().getProjectName();
        String strVar = m_objAtom.getVarName();
        // The parameter value is the atom's variable name, one separator character, then a JSON
        // object.
        JSONObject fcm = new JSONObject(map.remove("parameter").substring(strVar.length() + 1));
        HashMap<String, String> expect = new HashMap<>();
        // Key and expected value pairs. With the country code unset, the push goes to
        // /LicenseServer with countrycode "us", and productcode is empty.
        String[] strField = {"_path", "/LicenseServer/firebasepush.do", "receiver", LEE, "packagename", "pqandroid", "productcode", "",
                "projectname", strProject, "title", strProject, "fcm", "Y", "type", "ios", "countrycode", "us", "messagetype", "1"};
        for (int i = 0; i < strField.length; i += 2) expect.put(strField[i], strField[i + 1]);
        // Comparing whole maps makes any extra or missing field fail the test; "parameter" has
        // already been removed.
        assertEquals(expect, map);
        assertEquals(strVar, fcm.getString("atomVarName"));
        assertEquals(ROOM, fcm.getInt("roomID"));
        assertEquals("Kim Minsu", fcm.getString("to"));   // the sender's own name (left as it is)
        assertEquals("hello", fcm.getString("msg"));
        assertEquals(((SmartMessengerAttrib) m_objAtom.getAttrib()).getModelName(), fcm.getString("formDirectory"));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanPushToTheJapanServer() {
        // countryCode is static and shared across tests, so the finally block resets it to "" even
        // if an assertion fails.
        LicenseDefine.countryCode = "3";
        try {
            HashMap<String, String> map = push();
            assertEquals("/LicenseServerJp/firebasepush.do", map.get("_path"));
            // With this setting, the receiver is prefixed with "82" and the push goes to the Jp
            // license server path.
            assertEquals("82" + LEE, map.get("receiver"));
            assertEquals("kr", map.get("countrycode"));
        } finally {
            LicenseDefine.countryCode = "";
        }
    }

    @Test
    public void failedRoomCreationNamesTheUnknownUsers() {
        ArrayList<LightJDoc.FiredEvent> alEvent = m_objActivity.getDocument().getFiredEvents();
        // "0190000" is not a known user, so creation fails. The event data is "1" and the one-ID
        // search-failed message.
        m_objMessenger.createChatRoom(ME, "0190000");
        idle();
        assertEquals(EVS_TYPE.EVS_S_CREATEROOM_FAILED, SmartMessengerofAtomTest.last(alEvent).m_nEventType);
        assertArrayEquals(new String[]{"1", String.format(StringRes.msg_smartmessenger_search_failed_2, "0190000")}, SmartMessengerofAtomTest.last(alEvent).m_strData);
        // If both IDs are unknown, the two-ID message names them in order.
        m_objMessenger.createChatRoom("0180000", "0190000");
        idle();
        assertArrayEquals(new String[]{"1", String.format(StringRes.msg_smartmessenger_search_failed_1, "0180000", "0190000")}, SmartMessengerofAtomTest.last(alEvent).m_strData);
        // A failed creation writes nothing under rooms.
        assertNull(read("rooms"));
    }

    @Test
    public void imageViewerShowsTheImage() throws Exception {
        // A real 4x4 PNG is written to the cache directory, and its file URI is passed the same
        // way the chat passes image URIs.
        File file = new File(m_objActivity.getCacheDir(), "p.png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Intent intent = new Intent(m_objActivity, ImageViewActivity.class).putExtra("SMARTMESSENGER_URI", Uri.fromFile(file).toString());
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        // The image loads off the main thread, so the test waits until the drawable is set.
        waitFor(() -> viewer.getImageView().getDrawable() != null);
    }
}

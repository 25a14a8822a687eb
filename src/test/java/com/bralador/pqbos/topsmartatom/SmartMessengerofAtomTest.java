/*
 * End-to-end tests of the messenger view over the seeded tree. They cover room list contents and
 * naming, entering a room and receiving messages live, leaving with back, and pause and resume.
 * They also cover sending text, one image or four images, and checking and creating rooms through
 * the events the document fires. Most tests seed room ROOM, reload the room list, tap into the
 * room, and then act through the ChatControlView. Image tests connect the gallery activity to the
 * messenger's activity result and serve content URIs from Robolectric's content resolver. Room
 * creation is checked both through the fired events and by reading the written nodes back.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiMediaGalleryActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoom;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.database.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** Room list, rooms, messages, images and room creation, through the start's messenger. */
public class SmartMessengerofAtomTest extends MessengerTestBase {
    /**
     * T0 and T5 are also used by SmartMessengerRulesTest as the room's visit and last-date times.
     */
    static final String T0 = "2024-01-01 10:00:00.000", T5 = "2024-01-01 10:05:00.000";

    @Test
    public void roomList() {
        // My visit T0 is before the last date T5 and there is a last message, so the row ends in
        // the "N" new marker.
        room(T0, "see you", T5);
        assertEquals(1, reload());
        MessengerRoom objRoom = m_objMessenger.getRoomList().get(0);
        // The room's user ID is the other member, LEE, never ME.
        assertEquals(LEE, objRoom.getRoomUserID());
        // This URL is neither entry of the room's profileImg, so the image comes from LEE's record
        // in the seed tree, not from the room.
        assertEquals("https://profile.invalid/01033334444.png", objRoom.getimageString());
        // Index 0 of the last visits holds ME's visit.
        assertEquals(T0, objRoom.getRoomLastVisit(0));
        // Row texts are the other member's name, the last message, the date part of lastDate, and
        // the new marker.
        assertEquals(Arrays.asList("Lee Jieun", "see you", "2024-01-01", "N"), texts(roomRow(0)));

        LightJDoc doc = m_objActivity.getDocument();   // the sender can be an Input atom's value
        // The sender can come from another atom: an Input named "inSender" holding LEE's ID is
        // added to the document, and the new messenger's attrib points at it.
        Input objInput = new Input(doc, "inSender", new Rectangle(0, 0, 9, 9), new InputAttrib());
        objInput.setValue(LEE);
        doc.addAtom(objInput);
        SmartMessengerAttrib objAttrib = new SmartMessengerAttrib();
        objAttrib.setStrSender("inSender");
        SmartMessengerofAtom objView = (SmartMessengerofAtom) new SmartMessenger(doc, "m2", new Rectangle(0, 0, 9, 9), objAttrib).createAtomView(m_objActivity);
        // With LEE as sender, the listed room is named after the other member, ME, not after LEE.
        assertEquals("Kim Minsu", objView.getRoomList().get(0).getRoomName());
    }

    @Test
    public void roomOpensLiveAndBackReturns() {
        room(T0, "b", T5);
        // "a" is before my visit T0 and "b" is after it, so entering the room shows the
        // unread-message toast.
        msg(LEE, "a", "2024-01-01 09:59:00.000");
        msg(LEE, "b", T5);
        reload();
        tapRoom(0);
        ChatControlView chat = m_objMessenger.getChatControlView();
        assertEquals("Lee Jieun", chat.getChat_title().getText().toString());
        // The chat view is attached inside the messenger view itself.
        assertSame(m_objMessenger, chat.getParent());
        waitFor(() -> chat.getChatListSize() == 2);
        assertEquals(m_objActivity.getString(R.string.msg_smartmessenger_unread_message), ShadowToast.getTextOfLatestToast());
        // Timestamps have a fixed width, so string comparison is also time order. Entering must
        // write a visit no earlier than 10:05:00.500.
        assertTrue(((String) read("rooms/7/lastVisit_" + ME)).compareTo("2024-01-01 10:05:00.500") >= 0);

        // While paused, new messages are not added. After resume, "c" appears and the count
        // reaches 3.
        m_objController.pause();
        msg(LEE, "c", "2024-01-01 10:06:00.000");
        idle();
        assertEquals(2, chat.getChatListSize());
        m_objController.resume();
        idle();
        assertEquals(3, chat.getChatListSize());

        // Back detaches the chat, reloads the single room and stops listening. A later "d" is not
        // added, and the chat list is cleared.
        chat.getChatbackButton().performClick();
        idle();
        assertNull(chat.getParent());
        assertEquals(1, m_objMessenger.getRoomList().size());
        msg(LEE, "d", "2024-01-01 10:07:00.000");
        idle();
        assertEquals(0, chat.getChatListSize());
        // For an ID with no room, intoRoom leaves the chat detached.
        m_objMessenger.intoRoom("01099998888");   // no such room: the list stays
        assertNull(chat.getParent());
        // Entering again loads all four messages, including "d", which arrived while outside the
        // room.
        m_objMessenger.intoRoom(LEE);
        waitFor(() -> chat.getChatListSize() == 4);
        // clearRoomList while in the room also empties the chat list.
        m_objMessenger.clearRoomList();
        idle();
        assertEquals(0, chat.getChatListSize());
    }

    /** A script's clearRoomList(); intoRoom(x) with the profile in Glide's memory cache, as on a second entry. */
    @Test
    public void entryWithCachedProfileReadsLastVisits() throws Exception {
        // LEE's profile image points to a real PNG file, so Glide can decode it.
        File png = new File(m_objActivity.getFilesDir(), "lee.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ref("users/" + LEE + "/profileImg").setValue(Uri.fromFile(png).toString());
        SimpleTarget<Bitmap> cache = new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {}
        };
        // Loading into a target and waiting for it to complete, then clearing it, leaves the
        // bitmap in Glide's memory cache. The next load of the same URL can then answer without
        // waiting.
        Glide.with(m_objActivity).load(Uri.fromFile(png).toString()).asBitmap().into(cache);
        waitFor(() -> cache.getRequest().isComplete());
        Glide.clear(cache);   // released into the memory cache
        room(T0, "b", T5);
        // My message at 08:00 is before LEE's 09:00 visit. If the last visits were read on this
        // entry path, its row shows "" instead of "1".
        msg(ME, "a", "2024-01-01 08:00:00.000");   // read by LEE at 09:00
        msg(LEE, "b", T5);
        m_objMessenger.clearRoomList();
        m_objMessenger.intoRoom(LEE);
        // The room list is already empty when intoRoom returns, which shows entry happened within
        // the call.
        assertTrue(m_objMessenger.getRoomList().isEmpty());   // Glide answered at once
        ChatControlView chat = m_objMessenger.getChatControlView();
        waitFor(() -> chat.getChatListSize() == 2);
        assertEquals(m_objActivity.getString(R.string.msg_smartmessenger_unread_message), ShadowToast.getTextOfLatestToast());
        assertEquals("", texts(chatRow(0)).get(0));
    }

    @Test
    public void pauseAndResumeAfterBackLeaveNewMessageUnread() {
        room(T0, "b", T5);
        reload();
        tapRoom(0);
        ChatControlView chat = m_objMessenger.getChatControlView();
        chat.getChatbackButton().performClick();
        idle();
        // The visit is captured after leaving. Pause and resume outside the room must not rewrite
        // it or restart the message listener.
        Object objVisit = read("rooms/7/lastVisit_" + ME);
        m_objController.pause().resume();
        msg(LEE, "c", "2099-01-01 10:00:00.000");
        // A far-future lastDate after my saved visit makes the room row show "N".
        ref("rooms/7/lastDate").setValue("2099-01-01 10:00:00.000");
        idle();
        assertEquals(0, chat.getChatListSize());
        assertEquals(objVisit, read("rooms/7/lastVisit_" + ME));
        reload();
        // Index 3 of the room row's texts is the new marker.
        assertEquals("N", texts(roomRow(0)).get(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textMessage() {
        room(T0, "", T0);
        reload();
        tapRoom(0);
        ChatControlView chat = m_objMessenger.getChatControlView();
        // The chat view needs a real layout so the input can measure its wrapped height; native
        // graphics give real text line breaks.
        chat.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 300, 600);
        chat.getChat_Data().setText("가".repeat(400));   // no line breaks: wraps, and the input stops at half the atom
        // The input height is capped at half the atom's height times s_fScale, truncated to an
        // int.
        assertEquals((int) (m_objAtom.getRect().getHeight() * GraphicLib.s_fScale * 0.5), chat.getChat_Data().getLayoutParams().height);
        chat.getChat_Data().setText("");
        // Sending an empty text writes nothing, so message/7 stays null.
        chat.getChat_Send().performClick();
        idle();
        assertNull(read("message/7"));
        chat.getChat_Data().setText("hello");
        chat.getChat_Send().performClick();
        // The input is cleared as soon as Send is clicked, before the written message comes back.
        assertEquals("", chat.getChat_Data().getText().toString());
        waitFor(() -> chat.getChatListSize() == 1);
        MessengerTalk objTalk = chat.getChatList().get(0);
        assertEquals(ME, objTalk.getuserID());
        Map<?, ?> mapRoom = (Map<?, ?>) read("rooms/7");
        assertEquals("hello", mapRoom.get("lastMessage"));
        // Sending also sets the room's lastMessage and lastDate to the message's text and
        // timestamp.
        assertEquals(objTalk.getTimeStamp(), mapRoom.get("lastDate"));
        // One text message produces exactly one push.
        assertEquals(1, StandInServer.getPushes().size());
        // For my own message, the other side's chat box is GONE.
        assertEquals(View.GONE, chatRow(0).findViewById(R.id.otherChatBox).getVisibility());
        ArrayList<String> alText = texts(chatRow(0));   // unread "1", time, text
        assertEquals("1", alText.get(0));
        assertEquals("hello", alText.get(2));
    }

    @Test
    public void imageMessage() throws Exception {
        room(T0, "", T0);
        reload();
        tapRoom(0);
        ChatControlView chat = m_objMessenger.getChatControlView();
        // The image button starts the gallery activity for a result with request code 30.
        chat.findViewById(R.id.chat_input_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(m_objActivity).getNextStartedActivityForResult();
        assertEquals(30, pick.requestCode);
        assertEquals(EBookMultiMediaGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The gallery runs on the same intent, and its own picker is answered with a single URI in
        // setData instead of ClipData. Its result is then passed back as the answer to request 30.
        EBookMultiMediaGalleryActivity gallery = Robolectric.buildActivity(EBookMultiMediaGalleryActivity.class, pick.intent).setup().get();
        Uri uri = Uri.parse("content://media/external/images/media/12");
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(m_objActivity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // Exactly one image is now queued for sending.
        assertEquals(1, chat.getImageListCount());

        // The content resolver serves three bytes for the URI. Sending copies them to a local
        // file, whose file URI becomes the message text.
        shadowOf(m_objActivity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        chat.getChat_Send().performClick();
        waitFor(() -> chat.getChatListSize() == 1);
        MessengerTalk objTalk = chat.getChatList().get(0);
        assertTrue(objTalk.isImage());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(Uri.parse(objTalk.getMessage()).getPath()).toPath()));
        // After sending, the image queue is empty and the image strip is hidden.
        assertEquals(0, chat.getImageListCount());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_image_list).getVisibility());
    }

    @Test
    public void fourImagesSentAtOnce() {
        room(T0, "", T0);
        reload();
        tapRoom(0);
        ChatControlView chat = m_objMessenger.getChatControlView();
        ArrayList<Uri> alUri = new ArrayList<>();
        ArrayList<String> alPath = new ArrayList<>();
        // Each of the four content URIs serves one byte. setSendInputImage takes the URI and path
        // lists in matching order.
        for (int i = 0; i < 4; i++) {
            alPath.add("/external/images/media/" + i);
            alUri.add(Uri.parse("content://media" + alPath.get(i)));
            shadowOf(m_objActivity.getContentResolver()).registerInputStreamSupplier(alUri.get(i), () -> new ByteArrayInputStream(new byte[]{1}));
        }
        m_objMessenger.setSendInputImage(alUri, alPath);
        chat.getChat_Send().performClick();
        waitFor(() -> chat.getChatListSize() == 4);
        HashSet<String> hsUrl = new HashSet<>();
        for (MessengerTalk objTalk : chat.getChatList())
            hsUrl.add(objTalk.getMessage());
        // Four distinct message URIs show that each image was written to its own file.
        assertEquals(4, hsUrl.size());
    }

    @Test
    public void checkAndCreateRoom() {
        ArrayList<LightJDoc.FiredEvent> alEvent = m_objActivity.getDocument().getFiredEvents();
        // Before creation, the exist event reports "false" for ME and LEE.
        m_objMessenger.checkChatRoom(ME, LEE);
        idle();
        assertEquals(EVS_TYPE.EVS_S_CHATTINGROOM_EXIST, last(alEvent).m_nEventType);
        assertArrayEquals(new String[]{"1", "false"}, last(alEvent).m_strData);
        int nEvents = alEvent.size();
        // Creation with the same user on both sides, or with an empty sender, fires no event at
        // all.
        m_objMessenger.createChatRoom(ME, ME);
        m_objMessenger.createChatRoom("", LEE);
        idle();
        assertEquals(nEvents, alEvent.size());
        // A successful creation writes both userRooms entries with the same room ID.
        m_objMessenger.createChatRoom(ME, LEE);
        idle();
        assertEquals(EVS_TYPE.EVS_S_CREATEROOM_SUCCEED, last(alEvent).m_nEventType);
        Object objRoom = read("userRooms/" + ME + "/" + LEE);
        assertEquals(objRoom, read("userRooms/" + LEE + "/" + ME));
        Map<?, ?> mapRoom = (Map<?, ?>) read("rooms/" + objRoom);
        assertEquals(ME + "@" + LEE, mapRoom.get("roomUserList"));
        // profileImg joins each user's profile URL with '@', in the same order as roomUserList.
        assertEquals("https://profile.invalid/01011112222.png@https://profile.invalid/01033334444.png", mapRoom.get("profileImg"));
        assertEquals(5, mapRoom.size());   // + lastDate, lastVisit_ both
        // Once the room exists, the check reports "true".
        m_objMessenger.checkChatRoom(ME, LEE);
        idle();
        assertArrayEquals(new String[]{"1", "true"}, last(alEvent).m_strData);
    }

    /**
     * Returns the newest fired event; an empty list throws IndexOutOfBoundsException.
     */
    static LightJDoc.FiredEvent last(ArrayList<LightJDoc.FiredEvent> alEvent) {
        return alEvent.get(alEvent.size() - 1);
    }
}

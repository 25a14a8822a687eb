/*
 * Checks how the messenger's chat list renders and handles messages in room ROOM, entered through
 * the base class's room list. enterRoom seeds seven messages: three from ME spread over two
 * minutes, and from LEE a plain, a deleted, a link-card and an image message. It then reloads the
 * room list, taps the room, and waits until all seven rows are present. The tests read the rows as
 * sequences of visible texts and check them: times are grouped per sender and minute, the unread
 * marker follows LEE's last visit, clicks on link cards and images start activities, and messages
 * with equal fields are not added twice.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** MessengerTalkAdapter and its rules, in a room of the start's messenger. */
public class MessengerTalkAdapterTest extends MessengerTestBase {
    /**
     * D is a timestamp prefix that stops before the last digit of the minute. Appending "0:40.000"
     * to it gives 10:00:40, and appending "4:00.000" gives 10:04:00.
     */
    private static final String D = "2024-01-01 10:0";

    /**
     * Pushes a message from LEE. In these tests an nDisplay of 1 renders as a deleted message, and
     * an nType of 1 renders the text as a JSON link card.
     */
    private static void talk(String strText, String strTime, int nDisplay, int nType, boolean bImage) {
        ref("message/" + ROOM).push().setValue(new MessengerTalk(LEE, strText, D + strTime, nDisplay, nType, bImage));
    }

    /** Me at 10:00:01, 10:00:40, 10:01:05; Lee 10:02:00, deleted 10:02:30, a link card 10:03, an image 10:04. */
    private void enterRoom() {
        // My last visit is 10:00:00 and the room's last date is 10:04, the time of the final
        // seeded message.
        room(D + "0:00.000", "", D + "4:00.000");
        msg(ME, "one", D + "0:01.000");
        msg(ME, "two", D + "0:40.000");
        msg(ME, "three", D + "1:05.000");
        talk("four", "2:00.000", 0, 0, false);
        talk("five", "2:30.000", 1, 0, false);
        // In JSON, LinkPath decodes to a single backslash between "forms" and "Detail". Param
        // holds every separator the card replaces.
        talk("{\"ImageURL\":\"\",\"Text\":\"Open\",\"Title\":\"Order\",\"LinkPath\":\"pq://forms\\\\Detail\",\"Param\":\"id::7=a:b\"}", "3:00.000", 0, 1, false);
        talk("file:///nowhere/p.png", "4:00.000", 0, 0, true);
        // reload must run before tapRoom, because tapRoom lays out and taps the room list that
        // reload fills.
        reload();
        tapRoom(0);
        waitFor(() -> m_objMessenger.getChatControlView().getChatListSize() == 7);
    }

    @Test
    public void sidesTimesDeletedAndDuplicates() {
        enterRoom();
        // The time goes only on the last row of a run from the same sender in the same minute. So
        // "one" (10:00:01) has none, while "two" (10:00:40) shows 10:00 AM. The leading "1" is
        // unread: LEE's seeded visit at 09:00 is earlier than every message.
        assertEquals(Arrays.asList("1", "one"), texts(chatRow(0)));          // time shown once per sender and minute
        assertEquals(Arrays.asList("1", "10:00 AM", "two"), texts(chatRow(1)));
        assertEquals(Arrays.asList("1", "10:01 AM", "three"), texts(chatRow(2)));
        // "four" (10:02:00) has no time because LEE's next message also falls in minute 10:02.
        assertEquals(Arrays.asList("", "four"), texts(chatRow(3)));           // other side: name, text
        assertEquals(View.VISIBLE, chatRow(3).findViewById(R.id.otherImageView).getVisibility());
        // The deleted row replaces its text with the deleted-message notice but still shows its
        // time.
        assertEquals(Arrays.asList("삭제된 메시지 입니다.", "10:02 AM"), texts(chatRow(4)));
        assertEquals(View.GONE, chatRow(4).findViewById(R.id.otherImageView).getVisibility());
        // Pushing a message equal to "one" again must not add a row; the count stays at 7.
        msg(ME, "one", D + "0:01.000");
        idle();
        assertEquals(7, m_objMessenger.getChatControlView().getChatListSize());
    }

    @Test
    public void unreadUntilTheOtherVisitPassesTheMessage() {
        enterRoom();
        // A change to my own lastVisit leaves my messages marked unread.
        ref("rooms/" + ROOM + "/lastVisit_" + ME).setValue("2099-01-01 00:00:00.000");   // my own visit: no change
        idle();
        assertEquals("1", texts(chatRow(0)).get(0));
        // LEE's visit at 10:00:50 is after "one" and "two" but before "three" (10:01:05). Row 1
        // loses its "1" and row 2 keeps it.
        ref("rooms/" + ROOM + "/lastVisit_" + LEE).setValue(D + "0:50.000");
        idle();
        assertEquals("", texts(chatRow(1)).get(0));
        assertEquals("1", texts(chatRow(2)).get(0));
    }

    @Test
    public void linkCardOpensModelAndImageOpensViewer() {
        enterRoom();
        // A link card shows its Title and Text instead of the raw JSON, and the sender name stays
        // empty.
        assertEquals(Arrays.asList("", "Order", "Open", "10:03 AM"), texts(chatRow(5)));
        chatRow(5).findViewById(R.id.otherChatBox).performClick();
        Intent open = shadowOf(m_objActivity).getNextStartedActivity();
        assertEquals("forms/Detail", open.getStringExtra("_CHILDMODEL"));
        assertArrayEquals(new String[]{"id$7$a$b", ""}, open.getStringArrayExtra("_PARAMETER"));   // "::", "=", ":" -> "$"

        // A plain image message hides the link view.
        assertEquals(View.GONE, chatRow(6).findViewById(R.id.otherLinkChat).getVisibility());
        // A long press on an image starts ImageViewActivity for a result, passing the message text
        // as the image URI.
        chatRow(6).findViewById(R.id.otherChatImage).performLongClick();
        ShadowActivity.IntentForResult view = shadowOf(m_objActivity).getNextStartedActivityForResult();
        assertEquals(14, view.requestCode);
        assertEquals(ImageViewActivity.class.getName(), view.intent.getComponent().getClassName());
        assertEquals("file:///nowhere/p.png", view.intent.getStringExtra("SMARTMESSENGER_URI"));
    }

    @Test
    public void linkImageLongPressOpensItsImageOnly() {
        enterRoom();
        // A link card with a non-empty ImageURL; its LinkPath and Param are empty.
        talk("{\"ImageURL\":\"file:///nowhere/q.png\",\"Text\":\"T\",\"Title\":\"L\",\"LinkPath\":\"\",\"Param\":\"\"}", "5:00.000", 0, 1, false);
        waitFor(() -> m_objMessenger.getChatControlView().getChatListSize() == 8);
        assertTrue(chatRow(7).findViewById(R.id.otherChatImage).performLongClick());   // consumed: no click after it
        // The viewer gets the card's ImageURL, not the JSON message text.
        assertEquals("file:///nowhere/q.png", shadowOf(m_objActivity).getNextStartedActivityForResult().intent.getStringExtra("SMARTMESSENGER_URI"));
    }

    @Test
    public void talkEqualityIsByFields() {
        // Display, type and image flags do not count toward equality; user, message and time all
        // do.
        MessengerTalk a = new MessengerTalk("u", "m", "t", 0, 0, false);
        assertEquals(a, new MessengerTalk("u", "m", "t", 1, 1, true));
        assertNotEquals(a, new MessengerTalk("u", "m", "t2", 0, 0, false));
        ChatControlView chat = m_objMessenger.getChatControlView();
        chat.addMsg(a);
        // The expected count of 4 is a, the swapped pair, "Aa" and "BB". A hash collision or
        // reordered values must not merge messages; only the last one, equal to a, is dropped.
        chat.addMsg(new MessengerTalk("m", "u", "t", 0, 0, false));    // swapped values
        chat.addMsg(new MessengerTalk("u", "Aa", "t", 0, 0, false));   // "Aa" and "BB" hash alike
        chat.addMsg(new MessengerTalk("u", "BB", "t", 0, 0, false));
        chat.addMsg(new MessengerTalk("u", "m", "t", 0, 1, true));     // a again
        assertEquals(4, chat.getChatListSize());
    }
}

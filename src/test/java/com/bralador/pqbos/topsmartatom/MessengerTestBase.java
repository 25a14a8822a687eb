/*
 * Common setup for the messenger tests. Before each test the server tree is reset and
 * MapModelActivity is built, and the test takes the "messenger1" atom and its view. Static helpers
 * write rooms and messages through the Firebase Database API and read values back by running the
 * main looper. Others lay out the room and chat RecyclerViews to get row views, send real touch
 * events to enter a room, and flatten a row into its visible texts. Because Firebase callbacks and
 * Glide loads arrive asynchronously, every helper that depends on them runs the looper, either
 * once through idle or repeatedly through waitFor.
 */
package com.bralador.pqbos.topsmartatom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;
import com.google.firebase.database.*;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The start's messenger over a fresh seed tree (StandInServer.reset), and helpers to drive it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MessengerTestBase {
    /**
     * ME and LEE are user IDs. They are used as keys under userRooms, and ROOM is the one room ID
     * they share.
     */
    static final String ME = "01011112222", LEE = "01033334444";
    static final int ROOM = 7;
    ActivityController<MapModelActivity> m_objController;
    MapModelActivity m_objActivity;
    SmartMessenger m_objAtom;
    SmartMessengerofAtom m_objMessenger;

    @Before
    public void startForm() {
        // The reset has to happen before the activity is built, so the messenger's first read sees
        // only the seed tree.
        StandInServer.reset();
        m_objController = Robolectric.buildActivity(MapModelActivity.class).setup();
        m_objActivity = m_objController.get();
        // The cast fails if "messenger1" is any atom other than a SmartMessenger.
        m_objAtom = (SmartMessenger) m_objActivity.getDocument().getAtomByVarName("messenger1");
        m_objMessenger = (SmartMessengerofAtom) m_objAtom.getAtomView();
    }

    static DatabaseReference ref(String strPath) { return FirebaseDatabase.getInstance().getReference(strPath); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Runs the main looper (and its frames) until cond holds: Glide answers from its own threads. */
    static void waitFor(BooleanSupplier cond) {
        // There is a 10-second deadline. Each pass checks cond, fails once the deadline is past,
        // advances the looper 10 ms, then sleeps 10 ms of real time so background threads can post
        // their work.
        for (long nEnd = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); SystemClock.sleep(10)) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < nEnd);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * The value is delivered to a single-value listener on the main looper, so it is only set
     * after idle(). The method returns null when the path holds nothing.
     */
    static Object read(String strPath) {
        final Object[] objValue = {null};
        ref(strPath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { objValue[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) {}
        });
        idle();
        return objValue[0];
    }

    /** Room ROOM of ME and LEE as createChatRoom leaves it; my last visit null = none. */
    static void room(String strMyVisit, String strLastMessage, String strLastDate) {
        // Both directions of userRooms must point to ROOM so that either user finds the room.
        ref("userRooms/" + ME + "/" + LEE).setValue(ROOM);
        ref("userRooms/" + LEE + "/" + ME).setValue(ROOM);
        HashMap<String, Object> map = new HashMap<>();
        // Users are joined with '@', and profileImg uses the same separator and order.
        map.put("roomUserList", ME + "@" + LEE);
        map.put("profileImg", "https://profile.invalid/a.png@https://profile.invalid/b.png");
        map.put("lastMessage", strLastMessage);
        map.put("lastDate", strLastDate);
        map.put("lastVisit_" + ME, strMyVisit);
        // LEE's visit at 09:00 is earlier than every message the tests seed in the day, so ME's
        // messages start out unread.
        map.put("lastVisit_" + LEE, "2024-01-01 09:00:00.000");
        ref("rooms/" + ROOM).setValue(map);
    }

    static void msg(String strUser, String strText, String strTime) {
        // push() creates a new child key for each call, so messages keep the order they were
        // written in.
        ref("message/" + ROOM).push().setValue(new MessengerTalk(strUser, strText, strTime, 0, 0, false));
    }

    /** Re-reads the room list as the back button does; the number of rooms. */
    int reload() {
        // Clearing makes the view read its rooms again, and idle lets that query's callbacks
        // arrive before the list size is taken.
        m_objMessenger.clearRoomList();
        idle();
        return m_objMessenger.getRoomList().size();
    }

    /** Row nPos of a list laid out 300 x nHeight. */
    static View row(RecyclerView rv, int nPos, int nHeight) {
        // Exact measure specs plus layout make the RecyclerView bind the rows that fit in nHeight.
        // A row outside that height has no view holder, and itemView then throws a
        // NullPointerException. That is why chatRow uses 3000.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(nHeight, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, nHeight);
        return rv.findViewHolderForAdapterPosition(nPos).itemView;
    }

    View roomRow(int nPos) { return row(m_objMessenger.findViewById(R.id.smartmessenger_main_list), nPos, 400); }

    View chatRow(int nPos) { return row(m_objMessenger.getChatControlView().getChat_RecyclerView(), nPos, 3000); }

    /** Taps room row nPos and waits until the room is entered (the room list is then cleared). */
    void tapRoom(int nPos) {
        View row = roomRow(nPos);
        // The touch lands 10 px in from the row's left edge, halfway down the row.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // The room list being empty is the sign that the tap entered the room.
        waitFor(() -> m_objMessenger.getRoomList().isEmpty());
    }

    /** Texts of the visible TextViews under v, in order. */
    static ArrayList<String> texts(View v) {
        ArrayList<String> al = new ArrayList<>();
        // A view that is GONE or INVISIBLE adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return al;
        if (v instanceof TextView) al.add(((TextView) v).getText().toString());
        // The walk is depth-first in child order, so the texts follow the order of the views in
        // the row layout.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) al.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return al;
    }
}

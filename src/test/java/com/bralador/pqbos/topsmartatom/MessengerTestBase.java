package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.fail;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.StandInServer;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The start's messenger over a fresh seed tree, and helpers to drive it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MessengerTestBase {
    static final String ME = "01011112222", LEE = "01033334444", SATO = "01055556666";
    static final int ROOM = 7;

    ActivityController<MapModelActivity> m_objController;
    MapModelActivity m_objActivity;
    SmartMessenger m_objAtom;
    SmartMessengerofAtom m_objMessenger;

    @Before
    public void startForm() {
        StandInServer.reset();
        m_objController = Robolectric.buildActivity(MapModelActivity.class).setup();
        m_objActivity = m_objController.get();
        for (Atom objAtom : m_objActivity.getDocument().getFirstView().getAtomList())
            if (objAtom instanceof SmartMessenger) m_objAtom = (SmartMessenger) objAtom;
        m_objMessenger = (SmartMessengerofAtom) m_objAtom.getAtomView();
    }

    static DatabaseReference ref(String strPath) {
        return FirebaseDatabase.getInstance().getReference(strPath);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Glide answers from its own threads). */
    static void waitFor(BooleanSupplier cond) {
        long nEnd = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > nEnd) fail("timed out");
            SystemClock.sleep(10);
        }
    }

    static Object read(String strPath) {
        final Object[] objValue = {null};
        ref(strPath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { objValue[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) {}
        });
        idle();
        return objValue[0];
    }

    /** Room ROOM between ME and LEE as createChatRoom leaves it, with my last visit (null = none). */
    static void room(String strMyVisit, String strLastMessage, String strLastDate) {
        ref("userRooms/" + ME + "/" + LEE).setValue(ROOM);
        ref("userRooms/" + LEE + "/" + ME).setValue(ROOM);
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomUserList", ME + "@" + LEE);
        map.put("profileImg", "https://profile.invalid/a.png@https://profile.invalid/b.png");
        map.put("lastMessage", strLastMessage);
        map.put("lastDate", strLastDate);
        map.put("lastVisit_" + ME, strMyVisit);
        map.put("lastVisit_" + LEE, "2024-01-01 09:00:00.000");
        ref("rooms/" + ROOM).setValue(map);
    }

    static void msg(String strUser, String strText, String strTime) {
        ref("message/" + ROOM).push().setValue(new MessengerTalk(strUser, strText, strTime, 0, 0, false));
    }

    /** Re-reads the room list (as the back button does); the number of rooms. */
    int reload() {
        m_objMessenger.clearRoomList();
        idle();
        return m_objMessenger.getm_alRoomList().size();
    }

    /** The laid-out row view of the chat list at nPos (all rows fit). */
    View chatRow(int nPos) {
        RecyclerView rv = m_objMessenger.getChatControlView().getChat_RecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 3000);
        return rv.findViewHolderForAdapterPosition(nPos).itemView;
    }

    /** Texts of the visible TextViews under v, in order. */
    static ArrayList<String> texts(View v) {
        ArrayList<String> al = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return al;
        if (v instanceof TextView) al.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) al.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return al;
    }

    /** The laid-out row view of the room list at nPos. */
    View roomRow(int nPos) {
        RecyclerView rv = m_objMessenger.findViewById(R.id.smartmessenger_main_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 400);
        return rv.getLayoutManager().findViewByPosition(nPos);
    }

    /** Taps the room row at nPos and waits until the room has been entered (its list is cleared). */
    void tapRoom(int nPos) {
        View row = roomRow(nPos);
        RecyclerView rv = (RecyclerView) row.getParent();
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> m_objMessenger.getm_alRoomList().isEmpty());
    }
}

/*
 * Shows a chat view backed by the Firebase Realtime Database: a list of the sender's rooms and,
 * once one is picked, that room's message thread. readRooms fetches userRooms/<sender>, then each
 * rooms/<id> and the other member's users/<phone> record over plain HTTPS GETs, and fills
 * m_alRoomList, a list the adapter also holds. getInRoom swaps the list layout for ChatControlView
 * and attaches msgListener and lastVisitChangeListener to the chosen room; the back button and
 * clearRoomList detach them again. Sending a message writes it under message/<room>, updates the
 * room's lastMessage and lastDate, and posts a push request, and images are uploaded to Firebase
 * Storage first. Unread state depends on per-user lastVisit_<phone> timestamps stored in the room,
 * all written and parsed with one fixed pattern.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.SmartMessenger;
import com.bralador.pqbos.topsmartatom.SmartMessengerAttrib;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoom;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoomAdapter;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;
import com.bralador.pqbos.topsmartatom.messengerhelper.RecyclerItemClickListener;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FrameLayout that holds either the room-list layout or the ChatControlView, never both at once;
 * callers switch between them by removing one child and adding the other.
 */
public class SmartMessengerofAtom  extends FrameLayout implements TouchControl, ShapeControl {
    private Context m_context;
    private SmartMessenger m_objAtom;
    private LightJDoc m_objDoc;
    private SmartMessengerAttrib m_objAttr;
    private String m_strSendAtomVarName;

    private String m_strPackageName;
    private String m_strCc = "";
    private String m_strProjectName;

    private FirebaseDatabase m_objDatabase;
    /**
     * Time-of-day pattern chosen by locale in initString, unlike m_objDf_insert, which uses the
     * same pattern in every locale.
     */
    private SimpleDateFormat m_objDf;
    /**
     * Fixed-width "yyyy-MM-dd HH:mm:ss.SSS" pattern used to write and parse every message
     * timestamp and lastVisit value, so strings from any locale parse the same way.
     */
    private SimpleDateFormat m_objDf_insert;

    /**
     * Id of the open room, or -1 before any room is opened; createNewRoomNum never returns -1, so
     * a real room cannot take this value.
     */
    private int m_nCurrentRoomNum = -1;
    /**
     * Shared with m_objRoomAdapter, so each change here must be followed by a notify call to reach
     * the screen.
     */
    private ArrayList<MessengerRoom> m_alRoomList;
    private SmartMessengerofAtom m_objView;

    private ChatControlView m_objChatControlView;

    private RecyclerView m_objRoomRecyclerView;
    private MessengerRoomAdapter m_objRoomAdapter;

    String TAG = "FCMManager_CHAT";

    private View m_objRoomListView = null;

    private String m_strSenderPhoneNum;
    private String m_strUserName;
    private String m_strSenderProfile;
    private String m_strSenderUserName;
    private String m_strReceiverUserName;
    private String m_strReceiverProfile;
    private String m_strOtherName;
    private RelativeLayout m_objChatMainLayout;

    /**
     * Parallel to m_alRoomList by position: for each two-member room, the index of this user
     * (here) and of the other user (next field) inside the room's "a@b" roomUserList.
     */
    private ArrayList<Integer> m_alMyIndex = new ArrayList<>();
    private ArrayList<Integer> m_alOtherIndex = new ArrayList<>();
    /**
     * This user's lastVisit for the room being opened; msgListener uses it to find the first
     * unread message and then sets it to null so that jump happens once.
     */
    private String m_strMyLatestVisit;
    private String m_strRoomLastDate;
    /**
     * Counts finished user lookups in createChatRoom; writeChatRoomDB acts only when it reaches 2.
     */
    private int m_nWriteDBCall = 0;

    /**
     * Watches the children of rooms/<current room>, so when the other member's lastVisit_ value
     * changes the chat view can redraw each message's read state.
     */
    private ChildEventListener lastVisitChangeListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {}
        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            String key = dataSnapshot.getKey();
            // getStrReceiver holds the other member's id, set by getInRoom from the selected room.
            if(key.equals("lastVisit_" + m_objAttr.getStrReceiver())) { // 상대방(방에 들어갈 때 정한 수신자)의 키와 비교
                String strDate = (String) dataSnapshot.getValue();
                m_objChatControlView.setOtherLatestVisit(strDate);
                m_objChatControlView.invalidateAllMsg();
            }
        }
        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {}
        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {}
        @Override
        public void onCancelled(DatabaseError databaseError) {}
    };

    /**
     * Order matters: the database must exist before ChatControlView is built, initString reads the
     * document and the hosting activity, and setListLandStyle creates the RecyclerView that
     * setRoomListListener attaches to.
     */
    public SmartMessengerofAtom(Context context, SmartMessenger atom) {
        super(context);
        m_context = context;
        m_objAtom = atom;
        m_objAttr = (SmartMessengerAttrib)m_objAtom.getAttrib();
        m_objDoc = m_objAtom.getDocument();

        // Creates the document's shared Firebase database on first use, so later atoms reuse the
        // same instance.
        if(m_objDoc.getFirebaseDB() == null) {
            m_objDoc.createFirebaseDB();
        }
        m_objDatabase = m_objDoc.getFirebaseDB();
        m_objChatControlView = new ChatControlView(context,atom);
        m_objChatControlView.setRoomLandStyle();

        setSendAtom(m_objAtom.getVarName());

        initString();

        setListLandStyle();
        setRoomListListener();
        // m_objView is only read inside click listeners, which cannot fire before the constructor
        // returns.
        m_objView = this;
    }

    /**
     * Picks the locale-specific date formats and works out the package name and product code that
     * sendPush sends.
     */
    public void initString(){
        if (LocaleManager.getInstance().isKorean()) {
            m_objDf = new SimpleDateFormat("a hh:mm", Locale.KOREA);
            m_objDf_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
        } else if (LocaleManager.getInstance().isJapaness()) {
            m_objDf = new SimpleDateFormat("hh:mm a", Locale.JAPAN);
            m_objDf_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.JAPAN);
        } else {
            m_objDf = new SimpleDateFormat("hh:mm a", Locale.US);
            m_objDf_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        }
        // Requires the context to be a MapModelActivity; the cast throws otherwise.
        m_strPackageName =((MapModelActivity)m_context).getIntent().getStringExtra("_BKMODELNAME"); //만들어지는 Form 기준.
        m_strCc="";

        m_strProjectName = m_objDoc.getProjectName();
        if(m_strPackageName!=null){
            // Trace with an extra of "x/modelexecutor.abc.def_xy/z": substring from
            // "modelexecutor" gives "modelexecutor.abc.def_xy/z", the text between its first dot
            // and first slash is "abc.def_xy", the part after the last dot is "def_xy", and
            // splitting on "_" yields product code "xy".
            int nIndex = m_strPackageName.indexOf("modelexecutor");
            String strPackName = m_strPackageName.substring(nIndex);

            nIndex = strPackName.indexOf(".");
            m_strPackageName = strPackName.substring(nIndex+1, strPackName.indexOf("/"));
            m_strPackageName = m_strPackageName.replace("/","");
            nIndex = m_strPackageName.lastIndexOf(".");
            m_strPackageName = m_strPackageName.substring(nIndex+1);
            String[] str = m_strPackageName.split("_");
            if(str.length == 2){
                m_strCc = str[1];
            }
        } else{
            // With no extra, the last dot segment of the app's own package is used, and the
            // product code is set only when that segment holds exactly one underscore.
            m_strPackageName = m_context.getPackageName();
            m_strPackageName = m_strPackageName.substring(m_strPackageName.lastIndexOf(".")+1);
            String[] str = m_strPackageName.split("_");
            if(str.length == 2){
                m_strCc = str[1];
            }
        }
    }

    /**
     * The sender attribute may name an atom, in which case that atom's current value is the phone
     * number; otherwise the attribute text is used as-is.
     */
    public void initSender() {
        String strSender = m_objAttr.getStrSender(); // 들어온 값
        Atom objAtom =  m_objDoc.getAtomByVarName(strSender);
        if(objAtom != null){
            setSender(objAtom.getValue());
        } else {
            setSender(strSender);
        }

    }

    // 스타일 설정 시작
    public void setListLandStyle() {

        // White fill with a 1-pixel black border around the whole control.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(1, Color.BLACK);
        setBackground(gradientDrawable);

        LayoutInflater layoutInflater = (LayoutInflater) m_objAtom.getDocument().getActivityCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only mainChatLayout is added to this view; the RecyclerView and other views are looked
        // up through the inflated root.
        m_objRoomListView = layoutInflater.inflate(R.layout.smartmessenger_roomlist, null);
        m_objRoomRecyclerView = m_objRoomListView.findViewById(R.id.smartmessenger_main_list);
        m_objChatMainLayout = m_objRoomListView.findViewById(R.id.mainChatLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m_context);
        m_objRoomRecyclerView.setLayoutManager(linearLayoutManager);
        // Disables item animations, so the notifyItemInserted calls in readRooms redraw without
        // animating.
        m_objRoomRecyclerView.setItemAnimator(null);
        m_alRoomList = new ArrayList<>();
        addView(m_objChatMainLayout);

        m_objRoomAdapter = new MessengerRoomAdapter(m_alRoomList, m_objDoc);
        m_objRoomRecyclerView.setAdapter(m_objRoomAdapter);
    }

    /**
     * Tapping a row hides the room list first, then getInRoom adds the chat view for that row's
     * position.
     */
    public void setRoomListListener() {    // 여기서 채팅방 이동
        m_objRoomRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(m_context, m_objRoomRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                        m_objView.removeView(m_objChatMainLayout);
                        getInRoom(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    // 메시지 전송 클릭
    public void setRoomListener() {
        // setOnClickListener replaces any earlier listener, so calling this on every room entry
        // does not stack handlers.
        m_objChatControlView.getChat_Send().setOnClickListener(new OnClickListener() { //Insert 데이터
            @Override
            public void onClick(View view) {
                // With no images queued, non-empty text is sent with the current timestamp; empty
                // text is ignored.
                if (m_objChatControlView.getImageListCount() == 0) {
                    String strMsg = m_objChatControlView.getChat_Data().getText().toString();
                    if (strMsg.isEmpty()) { // 메세지 체크

                    } else {
                        String strDate = "";
                        try {
                            strDate = m_objDf_insert.format(System.currentTimeMillis());
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to parse date");
                        }
                        sendControl(0, strMsg, strDate, false);
                    }
                } else {
                    // The image upload is posted to this thread's looper, so it runs after the
                    // click handler returns.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }
                    });
                }
            }
        });

        // Returns to the room list: empties and reloads the rooms, then detaches both listeners
        // from the room that was open.
        m_objChatControlView.getChatbackButton().setOnClickListener(new OnClickListener() { // Roomlist 로 돌어감
            @Override
            public void onClick(View view) {
                m_alRoomList.clear();
                m_objView.removeView(m_objChatControlView);
                m_objChatControlView.clearChat();
                m_objView.addView(m_objChatMainLayout);
                readRooms();
                invalidateRoom();
                // Removal has to use the same room id the listeners were added with;
                // m_nCurrentRoomNum is left unchanged at this point.
                m_objDatabase.getReference("message").child(""+m_nCurrentRoomNum).getRef().removeEventListener(msgListener);
                m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef().removeEventListener(lastVisitChangeListener);
            }
        });
    }

    public void setChatListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    // 누구와 채팅하기 위해, 그 사람의 idx를 가져오기 위해 position 값을 들여옴
    public void getInRoom(final int position) {    // Click으로 접근.
        // For -1 no room state changes, but the chat view is still added and its listeners set.
        if(position != -1) {
            final String titleStr = m_alRoomList.get(position).getRoomName();
            m_objChatControlView.getChat_title().setText(titleStr);
            m_nCurrentRoomNum = m_alRoomList.get(position).getRoomId();
            // The receiver becomes this room's other member; sendControl and
            // lastVisitChangeListener both read it.
            m_objAttr.setStrReceiver(m_alRoomList.get(position).getRoomUserID());

            String strProfile = m_alRoomList.get(position).getimageString();
            // The profile bitmap loads asynchronously; both callbacks then do the same setup, and
            // the failure path falls back to the app icon.
            Glide.with(this.getContext()).load(strProfile).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    m_objChatControlView.setOtherProfile(resource);
                    // Reads m_alRoomList and the index lists by position before the room list is
                    // cleared a few lines below, so these lookups must stay ahead of clear().
                    m_strMyLatestVisit = m_alRoomList.get(position).getRoomLastVisit(m_alMyIndex.get(position));
                    m_strRoomLastDate = m_alRoomList.get(position).getRoomLastDate();
                    m_objChatControlView.setOtherLatestVisit(m_alRoomList.get(position).getRoomLastVisit(m_alOtherIndex.get(position)));
                    m_alRoomList.clear();
                    // Message loading starts only after the profile image has loaded or failed, so
                    // the other member's picture is set before the first message arrives.
                    readChats(m_nCurrentRoomNum);
                    m_objChatControlView.getChatAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    m_objChatControlView.setOtherProfile(bm);
                    m_strMyLatestVisit = m_alRoomList.get(position).getRoomLastVisit(m_alMyIndex.get(position));
                    m_strRoomLastDate = m_alRoomList.get(position).getRoomLastDate();
                    m_objChatControlView.setOtherLatestVisit(m_alRoomList.get(position).getRoomLastVisit(m_alOtherIndex.get(position)));
                    m_alRoomList.clear();
                    readChats(m_nCurrentRoomNum);
                    m_objChatControlView.getChatAdapter().notifyDataSetChanged();
                }
            });
            // 수신자 채팅 읽었을 경우 체크 위함.
            DatabaseReference objReference = m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef();
            // Added right away, unlike msgListener, which waits for the image callback.
            objReference.addChildEventListener(lastVisitChangeListener);

        }
        addView(m_objChatControlView);
        setRoomListener();
    }

    /**
     * Rebuilds the room list from REST reads of the project's default database URL; it does
     * nothing if no sender number is set.
     */
    public void readRooms() { //최근 채팅방 불러오줌
        if(m_strSenderPhoneNum == null || m_strSenderPhoneNum.equals("")) {
            return;
        }
        // 방 위치별 인덱스는 다시 읽는 방 목록과 함께 새로 채운다.
        m_alMyIndex.clear();
        // The two index lists must stay aligned with m_alRoomList, so they are refilled together
        // with it.
        m_alOtherIndex.clear();

        try {
            // Reads userRooms/<sender>, an object whose keys are other users' ids and whose values
            // are room ids, as written by writeChatRoomDB.
            URL url = new URL("https://" + FirebaseDatabase.getInstance().getApp().getOptions().getProjectId() + "-default-rtdb.firebaseio.com/userRooms/" + m_strSenderPhoneNum + ".json");
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection)url.openConnection();
            httpsURLConnection.setRequestMethod("GET");

            InputStream is = httpsURLConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line = null;
            String strJSON = null;

            // strJSON starts as null, so the first concatenation gives a string beginning with the
            // text "null", which the replaceFirst below strips.
            while ((line = reader.readLine()) != null) {
                if (line != null) {
                    strJSON = strJSON + line;
                }
            }

            reader.close();
            httpsURLConnection.disconnect();

            strJSON = strJSON.replaceFirst("^null", "");   // 처음 값 null 이 붙인 글자만 뗀다

            JSONObject jsonObject = new JSONObject(strJSON);

            Iterator<String> keys = jsonObject.keys();
            while( keys.hasNext() ){
                String strRoomNumber = keys.next();
                // Each value is parsed as an int room id whether JSON holds it as a number or a
                // string.
                int nRoomID = Integer.valueOf(String.valueOf(jsonObject.get(strRoomNumber)));

                URL roomUrl = new URL("https://" + FirebaseDatabase.getInstance().getApp().getOptions().getProjectId() + "-default-rtdb.firebaseio.com/rooms/" + nRoomID + ".json");
                HttpsURLConnection roomConnection = (HttpsURLConnection)roomUrl.openConnection();
                roomConnection.setRequestMethod("GET");

                InputStream roomStream = roomConnection.getInputStream();
                BufferedReader roomReader = new BufferedReader(new InputStreamReader(roomStream));

                String roomLine = null;
                String strRoomJSON = null;

                while ((roomLine = roomReader.readLine()) != null) {
                    if (roomLine != null) {
                        strRoomJSON = strRoomJSON + roomLine;
                    }
                }

                roomReader.close();
                roomConnection.disconnect();

                strRoomJSON = strRoomJSON.replaceFirst("^null", "");

                JSONObject jsonRoom = new JSONObject(strRoomJSON);

                Iterator<String> roomKeys = jsonRoom.keys();

                String roomUserList = null;
                String profileImg = null;
                String lastMessage = null;
                String lastDate = null;
                String lastVisit = null;

                // Only known keys are kept; of the lastVisit_ entries, only this user's is read.
                while( roomKeys.hasNext() ){
                    String strRoomKey = roomKeys.next();
                    switch (strRoomKey) {
                        case "roomUserList":
                            roomUserList = jsonRoom.getString("roomUserList");
                            break;
                        case "profileImg":
                            profileImg =jsonRoom.getString("profileImg");
                            break;
                        case "lastMessage":
                            lastMessage = jsonRoom.getString("lastMessage");
                            break;
                        case "lastDate":
                            lastDate = jsonRoom.getString("lastDate");
                            break;
                        default:
                            if(strRoomKey.equals("lastVisit_" + m_strSenderPhoneNum))
                                lastVisit = jsonRoom.getString("lastVisit_" + m_strSenderPhoneNum);
                            break;
                    }
                }

                String[] strUserArray = new String[roomUserList.split("@").length];
                String[] strArray = roomUserList.split("@", -1);

                String strOtherPhoneNum = null;
                // Records how many rooms were indexed before this one, so after the loop below it
                // is the position of this room's entries in the index lists.
                int myIndex = m_alMyIndex.size();

                // Only two-member rooms are indexed; for roomUserList "me@you", the other index is
                // 1, my index is 0, and the other's entry in profileImg is taken.
                if(strArray.length == 2) {
                    for(int i = 0; i < strArray.length; i++) {
                        if(!strArray[i].equals(m_strSenderPhoneNum)) {
                            strOtherPhoneNum = strArray[i];
                            m_strOtherName = strOtherPhoneNum;
                            m_alOtherIndex.add(i);
                            if(i == 0) m_alMyIndex.add(1);
                            else m_alMyIndex.add(0);
                            profileImg = profileImg.split("@")[i];
                        }
                    }
                }

                // Fetches users/<other> for the name and profile image shown in the row; these
                // replace the profile taken from the room.
                URL userUrl = new URL("https://" + FirebaseDatabase.getInstance().getApp().getOptions().getProjectId() + "-default-rtdb.firebaseio.com/users/" + strOtherPhoneNum + ".json");
                HttpsURLConnection userConnection = (HttpsURLConnection)userUrl.openConnection();
                userConnection.setRequestMethod("GET");

                InputStream userStream = userConnection.getInputStream();
                BufferedReader userReader = new BufferedReader(new InputStreamReader(userStream));

                String userLine = null;
                String strUserJSON = null;

                while ((userLine = userReader.readLine()) != null) {
                    if (userLine != null) {
                        strUserJSON = strUserJSON + userLine;
                    }
                }

                userReader.close();
                userConnection.disconnect();

                strUserJSON = strUserJSON.replaceFirst("^null", "");

                JSONObject jsonUser = new JSONObject(strUserJSON);

                String strUserName = jsonUser.getString("userName");
                String strProfile = jsonUser.getString("profileImg");

                // With no two-member room indexed yet, the remaining rooms are skipped.
                if(m_alOtherIndex.size() == 0) {
                    Log.e("SmartMessenger", "Failed to create New Room");
                return;
                }
                String strOtherIdx = roomUserList.split("@")[m_alOtherIndex.get(myIndex)];

                boolean bNewChat = false;
                // A room is flagged unread when this user's lastVisit is earlier than lastDate; if
                // there is no lastVisit or either date fails to parse, it is flagged whenever
                // lastMessage is non-empty.
                if(lastVisit != null) {
                    // 안 읽은 메시지가 있는지 확인하는 조건.
                    try {
                        Date visitDate = m_objDf_insert.parse(lastVisit);
                        Date lastChat = m_objDf_insert.parse(lastDate);
                        if(visitDate.before(lastChat)) {
                            bNewChat = true;
                        }
                    } catch(ParseException e) {
                        if(!StringLib.isEmpty(lastMessage)) {
                            bNewChat = true;
                        }
                    }
                } else {
                    if(!StringLib.isEmpty(lastMessage)) {
                        bNewChat = true;
                    }
                }

                MessengerRoom rooms = new MessengerRoom(nRoomID, strProfile, strUserName, strOtherIdx, lastMessage, lastDate, strUserArray);
                rooms.setNewChatMsg(bNewChat);
                m_alRoomList.add(rooms);

                // Each room is announced to the adapter as it is appended, so rows appear one at a
                // time.
                m_objRoomAdapter.notifyItemInserted(m_alRoomList.size() - 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read rooms", e);
        }
    }

    /**
     * Uploads each queued image to Storage under "<room>/<timestamp>_<i>" and, once its download
     * URL is known, sends that URL as an image message stamped with the time captured in the loop.
     */
    public void uploadImage() { // 이미지면 접근.
        ArrayList<Uri> pathList = m_objChatControlView.getImageList(); // ChatControlView 의 값을 가져옴.
        ArrayList<String> pathStringList = m_objChatControlView.getImageFilePathList();
        if (pathList != null && pathList.size() != 0) {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            for (int i = 0; i < pathList.size(); i++){
                String strDate = "";
                try {
                    strDate = m_objDf_insert.format(System.currentTimeMillis());
                } catch (Exception e) {

                }
                StorageReference storageRef = storage.getReference().child(m_nCurrentRoomNum + "/" + strDate + "_" + i);
                Uri file = Uri.parse("content://media" + pathStringList.get(i));
                if (file != null) {
                    String finalStrdate = strDate;
                    storageRef.putFile(file)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    storageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            sendControl(0, uri.toString(), finalStrdate, true);
                                        }
                                    });
                                }
                            });
                }
            }
        }
        // The queue and its preview are cleared right away, before the uploads started above have
        // finished.
        m_objChatControlView.clearImageList();
        m_objChatControlView.setImageRecyclerViewGone();
    }

    /**
     * Room ids are the hash of a random UUID; -1 is rejected and retried because it marks "no
     * room" in m_nCurrentRoomNum. Ids can be negative.
     */
    public int createNewRoomNum() {
        String strBase = UUID.randomUUID().toString();
        if(strBase.hashCode() == -1) {
            return createNewRoomNum();
        } else {
            return strBase.hashCode();
        }
    }
    /**
     * Returns the value of an Input atom with this variable name, or the name itself when no such
     * Input atom exists.
     */
    public String getAtomAttribValue(String strName) {
        String strValue = strName;
        Atom objInputAtom = m_objDoc.getAtomByVarName(strName);
        if(objInputAtom != null && objInputAtom.isKindOf(Input.class)) {
            strValue = objInputAtom.getValue();
        }
        return strValue;
    }

    /**
     * Adds a locale-dependent digit prefix: "82" for Korean, "81" for Japanese, nothing otherwise;
     * for example "12345" under Korean becomes "8212345".
     */
    public String getRealNum(String strPhone){
        if(LocaleManager.getInstance().isKorean()) {
            strPhone = "82" + strPhone;
        } else if(LocaleManager.getInstance().isJapaness()) {
            strPhone = "81" + strPhone;
        }
        return strPhone;
    }

    public String getCountryCode() {
        String strCountryCode = "";
        if(LocaleManager.getInstance().isKorean()) {
            strCountryCode = "kr";
        } else if(LocaleManager.getInstance().isJapaness()) {
            strCountryCode = "jp";
        } else {
            strCountryCode = "us";
        }
        return strCountryCode;
    }

    /**
     * Strips a leading "82" or "81" whatever the current locale, the reverse of getRealNum for
     * those two prefixes.
     */
    public String removeCountryCode(String strPhone) {
        if(strPhone.startsWith("82") || strPhone.startsWith("81")) {
            strPhone = strPhone.substring(2);
        }
        return strPhone;
    }

    /**
     * Clears the rooms and stores the number first; for an empty number it stops there, otherwise
     * it loads the user's profile and then the rooms.
     */
    public void setSender(String strPhone) { // 매니저에서 폰번호 입력
        m_alRoomList.clear();
        m_strSenderPhoneNum = strPhone;
        if(strPhone.isEmpty()) {
            return;
        }
        setUserSetting();
        readRooms();

    }

    public void setUserSetting() {
        // One-time read of users/<sender>; the name it finds is shown in the chat view and later
        // used as "to" in the push payload.
        Query objQuery = m_objDatabase.getReference("users").child(m_strSenderPhoneNum).getRef();
        objQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    GenericTypeIndicator<HashMap<String, String>> t = new GenericTypeIndicator<HashMap<String, String>>() {};
                    HashMap<String, String> hashmap = dataSnapshot.getValue(t);
                    if( hashmap != null) {
                        m_strUserName = hashmap.get("userName");
                        m_objChatControlView.setUserName(m_strUserName);
                        m_objChatControlView.setUserNum(m_strSenderPhoneNum);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void insertMsg(MessengerTalk msg){
        m_objDatabase.getReference("message").child(""+m_nCurrentRoomNum).push().setValue(msg);

        DatabaseReference objRoomRef = m_objDatabase.getReference("rooms");
        objRoomRef.child("" + m_nCurrentRoomNum).child("lastMessage").setValue(msg.getMessage());
        objRoomRef.child("" + m_nCurrentRoomNum).child("lastDate").setValue(msg.getTimeStamp());
    }

    /**
     * Called once by each user lookup in createChatRoom; only the call that brings the counter to
     * 2 acts, and it resets the counter first.
     */
    public void writeChatRoomDB (String strSender, String strReceiver) {
        // 양쪽 user 이름 조회가 다 끝나면 그때 채팅방 생성
        if(m_nWriteDBCall == 2) {
            // Resetting here means a later call from the same round does nothing more.
            m_nWriteDBCall = 0;
            String strErrorMsg = null;
            String[] strArray;

            // Sender / Receiver 이름이 비어있는지 확인
            if(m_strSenderUserName == null || m_strReceiverUserName == null) {
                // A missing userName on either side fails creation with code "1" and a message
                // naming whichever numbers were not found.
                if(m_strSenderUserName == null && m_strReceiverUserName == null) {
                    strErrorMsg = String.format(StringRes.msg_smartmessenger_search_failed_1, strSender, strReceiver);
                } else if(m_strSenderUserName == null) {
                    strErrorMsg = String.format(StringRes.msg_smartmessenger_search_failed_2, strSender);
                } else if(m_strReceiverUserName == null) {
                    strErrorMsg = String.format(StringRes.msg_smartmessenger_search_failed_2, strReceiver);
                }

                strArray = new String[]{"1", strErrorMsg};

                m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_S_CREATEROOM_FAILED, strArray, true);
                return;
            }

                        // Both users map to the same room id under userRooms, which readRooms
                        // lists as that user's rooms.
                        int nRoomNum = createNewRoomNum(); // 채팅방 번호 생성
                        DatabaseReference objUserRoomsRef = m_objDatabase.getReference("userRooms");

                        // 대상자 -> 수신자 쪽 RoomUserList & Room Num 기록
                        objUserRoomsRef.child(strSender).child(strReceiver).setValue(nRoomNum);

                        // 수신자 -> 대상자 쪽 RoomUserList & Room Num 기록
                        objUserRoomsRef.child(strReceiver).child(strSender).setValue(nRoomNum);

                        // 채팅방에 대상자-수신자 정보 추가 & 최초 초대 시간 등록
                        DatabaseReference objRoomRef = m_objDatabase.getReference("rooms");
                        // Sender first, so readRooms finds each member's index in
                        // "sender@receiver" and the matching entry in the profile string.
                        objRoomRef.child(""+nRoomNum).child("roomUserList").setValue(strSender + "@" + strReceiver);

                        // 채팅방에 대상자-수신자 프로필 정보 등록
                        objRoomRef.child(""+nRoomNum).child("profileImg").setValue(m_strSenderProfile + "@" + m_strReceiverProfile);

                        // lastDate and both lastVisit values get the current time, so the new room
                        // is not flagged unread and has no lastMessage yet.
                        objRoomRef.child("" + nRoomNum).child("lastDate").setValue(m_objDf_insert.format(System.currentTimeMillis()));
                        objRoomRef.child("" + nRoomNum).child("lastVisit_" + strSender).setValue(m_objDf_insert.format(System.currentTimeMillis()));
                        objRoomRef.child("" + nRoomNum).child("lastVisit_" + strReceiver).setValue(m_objDf_insert.format(System.currentTimeMillis()));
                        m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_S_CREATEROOM_SUCCEED, null, true);

        }
    }

    // 채팅 메시지와 이미지를 읽는 부분
    public void readChats(int nRoomNum) {
        // Firebase calls onChildAdded once for each existing message and then for each new one, so
        // one listener both loads the history and receives live messages.
        Query objQuery = m_objDatabase.getReference("message").child("" + nRoomNum).getRef();
        objQuery.addChildEventListener(msgListener);
    }

    /**
     * For each message: add and redraw, jump once to the first unread, keep following when near
     * the bottom, then store this user's lastVisit just after the message.
     */
    private ChildEventListener msgListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            MessengerTalk msg = dataSnapshot.getValue(MessengerTalk.class);
            addMsg(msg);
            invalidateMsg();

            // The first message newer than this user's last visit scrolls to the end of the list
            // loaded so far and shows the unread toast.
            if(m_strMyLatestVisit != null) {
                try {
                    Date latest = m_objDf_insert.parse(m_strMyLatestVisit);
                    Date newDate = m_objDf_insert.parse(msg.getTimeStamp());
                    if (latest.before(newDate)) {
                        m_objChatControlView.scrollToPosition(m_objChatControlView.getChatListSize() - 1);
                        m_strMyLatestVisit = null;
                        Toast.makeText(m_context, R.string.msg_smartmessenger_unread_message, Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // When no unread message turned up, reaching the room's last message scrolls to the
            // bottom and ends the one-time check.
            if(m_strMyLatestVisit != null && msg.getTimeStamp().equals(m_strRoomLastDate)) {
                m_objChatControlView.scrollToBottom();
                m_strMyLatestVisit = null;
            }

            if(m_objChatControlView.getLastVisiblePosition() != -1) {
                // Follows new messages only when fewer than 5 items are below the last visible
                // one.
                int number = m_objChatControlView.getChatListSize() - m_objChatControlView.getLastVisiblePosition();
                if(number < 5)
                    m_objChatControlView.scrollToBottom();
            }

            String strDate = "";
            Date visitDate = null;

            try {
                // lastVisit becomes the later of now and the message time, plus 500 ms; for
                // example, now 10:00:00.000 and message 10:00:05.000 give 10:00:05.500, so
                // lastVisit never falls before a message already shown.
                long now = System.currentTimeMillis() + 500;
                if(now > m_objDf_insert.parse(msg.getTimeStamp()).getTime()) {
                    visitDate = new Date(now);
                } else {
                    visitDate = new Date(m_objDf_insert.parse(msg.getTimeStamp()).getTime() + 500);
                }
                strDate = m_objDf_insert.format(visitDate);
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse date");
            }

            DatabaseReference objRoomRef = m_objDatabase.getReference("rooms");
            objRoomRef.child("" + m_nCurrentRoomNum).getRef().child("lastVisit_" + m_strSenderPhoneNum).setValue(strDate);

        }
        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {}
        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {}
        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {}
        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {}
    };

    // Push 연동 파트
    public String sendPush(String receiver,String parameter) {
        // Builds a form-encoded body and posts it to the push endpoint; the endpoint depends on
        // LicenseDefine.countryCode, and HttpLib's response is returned.
        String message = null;
        String strUrl = "https://license.vendor.example/LicenseServer/firebasepush.do";
        if(LicenseDefine.countryCode.equals("3")) {
            strUrl = "https://license.vendor.example/LicenseServerJp/firebasepush.do";
        }

        try {
            // Each value is encoded to bytes and decoded back as UTF-8; m_strProjectName is
            // replaced in the field itself, not in a local.
            receiver = new String(receiver.getBytes(), "UTF-8");
            String strPackageName = new String(m_strPackageName.getBytes(), "UTF-8");
            String strCc = new String(m_strCc.getBytes(), "UTF-8");
            String strCountryCode = new String(getCountryCode().getBytes(), "UTF-8");
            m_strProjectName = new String(m_strProjectName.getBytes(), "UTF-8");
            // Only project name and parameter are URI-encoded; the project name is sent as both
            // projectname and title.
            message = String.format("receiver=%s&packagename=%s&productcode=%s&projectname=%s&parameter=%s&title=%s&fcm=Y&type=ios&countrycode=%s&messagetype=1", receiver, strPackageName, strCc, Uri.encode(m_strProjectName), Uri.encode(parameter), Uri.encode(m_strProjectName), strCountryCode);
        } catch (UnsupportedEncodingException e) {
        }
        return HttpLib.executeHttpPost(strUrl,message);
    }

    /**
     * Only type 0 sends anything; an empty strParam is replaced by the text box contents.
     */
    public void sendControl(final int nType, String strParam, String strCurrentDate, boolean bImage) {
        String strReceiver = "";
        String strSender ="";
        if(strParam.isEmpty()) { // EditText에 메시지 입력 체크
            strParam = m_objChatControlView.getChat_Data().getText().toString();
        }
        if (nType == 0) {
            // Sender and receiver come from the attributes, resolved through Input atoms; a value
            // that is not numeric becomes empty before the locale prefix is added.
            strSender = getAtomAttribValue(m_objAttr.getStrSender()); //sender 자기자신
            strReceiver = getAtomAttribValue(m_objAttr.getStrReceiver()); //receiver 채팅방에서 선택된 사람
            // With no receiver picked, nothing is sent and the list is not scrolled.
            if(strReceiver.isEmpty()) { // receiver 정보가 없을 경우는 전송하지 않음
                return;
            }
            if(!StringLib.isEmpty(strReceiver)) {
                strReceiver = StringLib.isNumeric(strReceiver)? strReceiver : "";
                strReceiver = getRealNum(strReceiver);
            }
            if(!StringLib.isEmpty(strSender)) {
                strSender = StringLib.isNumeric(strSender)? strSender : "";
                strSender = getRealNum(strSender);
            }
        }

        //이부분의 내용 전체를 fcm에 넣어서 전송하면 됨.
        JSONObject fcmData = new JSONObject();
        try {
            // The payload names this atom and the room so the receiving side can find the
            // conversation; "to" holds the name loaded by setUserSetting.
            fcmData.put("atomVarName", m_objAtom.getVarName());
            fcmData.put("roomID", m_nCurrentRoomNum);
            fcmData.put("to", m_strUserName);
            fcmData.put("msg", strParam);
            fcmData.put("formDirectory", m_objAttr.getModelName());

        } catch(Exception e) {
            Log.e(TAG, "Error on putting JSON DATA");
        }

        if (nType == 0) {
            sendMessage(fcmData, strSender, strReceiver, strParam, strCurrentDate, bImage);
        }

        // Chatting View 의 리스트 스크롤을 맨 하단으로 내림.
        m_objChatControlView.scrollToBottom();
    }

    /**
     * Sends the push, then stores the message under the unprefixed sender number; the text box is
     * cleared only for text messages, since image sends do not use it.
     */
    public void sendMessage(JSONObject fcmData, String strSender, String strReceiver, String strParam, String strCurrentDate, boolean bImage) {
        // The parameter is the atom variable name, a "$" separator from getSendAtomVarName, then
        // the JSON payload.
        sendPush(strReceiver, (getSendAtomVarName() + fcmData.toString()));

        JSONObject alarm = new JSONObject();

        try {
            alarm.put("Title","");
            alarm.put("Text", strParam);
            alarm.put("ImageURL", "");
            alarm.put("LinkPath", "");
            alarm.put("Param", "");
            alarm.put("LinkType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        insertMsg(new MessengerTalk(m_strSenderPhoneNum, strParam, strCurrentDate, 0, 0, bImage));
        if(!bImage) {
            m_objChatControlView.getChat_Data().setText("");
        }

    }

    public void checkChatRoom(String strSender, String strReceiver) {
        // 양쪽 유저 방 채크
        Query objQuery = m_objDatabase.getReference("userRooms").child(strSender).child(strReceiver).getRef();
        // Reports EVS_S_CHATTINGROOM_EXIST with {"1", "true"} when userRooms/<sender>/<receiver>
        // exists and {"1", "false"} otherwise.
        objQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    String[] strArray = new String[2];
                    strArray[0] = "1"; // 성공
                    if(dataSnapshot.getValue() != null) { // 두 회원의 방이 있음.
                        strArray[1] = "true";
                    } else {
                        strArray[1] = "false";
                    }
                    m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_S_CHATTINGROOM_EXIST, strArray, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    // 채팅방 생성 필요시 호출
    public void createChatRoom(String strSender, String strReceiver) {
        // 채팅방 생성 전 누락 정보 확인.
        if(StringLib.isEmpty(strSender) || StringLib.isEmpty(strReceiver) || strSender.equals(strReceiver)) {
            // Empty ids, or a room with oneself, are ignored without firing any script event.
            return;
        }

        // 이전 조회 결과가 남지 않도록 초기화
        m_nWriteDBCall = 0;
        // Clears the previous round's results, so a name that is still null after both lookups
        // means that user was not found this time.
        m_strSenderUserName = null;
        m_strSenderProfile = null;
        m_strReceiverUserName = null;
        m_strReceiverProfile = null;

        // 대상자 검색
        Query objSenderQuery = m_objDatabase.getReference("users").child(strSender).getRef();
        // The two lookups run concurrently and can finish in either order; each one increments the
        // counter and calls writeChatRoomDB, and the second to finish triggers the write.
        objSenderQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    if(dataSnapshot != null) {
                        GenericTypeIndicator<HashMap<String, String>> t = new GenericTypeIndicator<HashMap<String, String>>() {};
                        HashMap<String, String> hashmap = dataSnapshot.getValue(t);
                        if(hashmap != null) {
                            m_strSenderUserName = hashmap.get("userName");
                            m_strSenderProfile = hashmap.get("profileImg");
                        }
                    }
                    m_nWriteDBCall++;
                    writeChatRoomDB(strSender, strReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
        // 수신자 검색
        Query objReceiverQuery = m_objDatabase.getReference("users").child(strReceiver).getRef();
        objReceiverQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    if(dataSnapshot != null) {
                        GenericTypeIndicator<HashMap<String, String>> t = new GenericTypeIndicator<HashMap<String, String>>() {};
                        HashMap<String, String> hashmap = dataSnapshot.getValue(t);
                        if(hashmap != null) {
                            m_strReceiverUserName = hashmap.get("userName");
                            m_strReceiverProfile = hashmap.get("profileImg");
                        }
                    }
                    m_nWriteDBCall++;
                    writeChatRoomDB(strSender, strReceiver);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    //백그라운드 들어갈 때 리스너 삭제.
    public void onPause(){
        // Detaches the same two listeners that getInRoom and readChats attach for the current room
        // id.
        m_objDatabase.getReference("message").child(""+m_nCurrentRoomNum).getRef().removeEventListener(msgListener);
        m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef().removeEventListener(lastVisitChangeListener);
    }

    //백그라운드에서 돌올 때 리스너 다시 연결.
    public void onResume(){
        // Re-attaches both listeners to the current room id; msgListener then receives the room's
        // existing messages again as onChildAdded calls.
        m_objDatabase.getReference("message").child(""+m_nCurrentRoomNum).getRef().addChildEventListener(msgListener);
        m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef().addChildEventListener(lastVisitChangeListener);
    }

    public void addMsg(MessengerTalk message) {
        m_objChatControlView.addMsg(message);
    }

    public void invalidateMsg() {
        m_objChatControlView.invalidateMsg();
    }

    public void clearRoomList() {
        m_alRoomList.clear();
        removeView(m_objChatControlView);
        m_objChatControlView.clearChat();

        // The main layout is detached from its parent before being added again; the parent is cast
        // to this class.
        if(m_objChatMainLayout.getParent() != null) {
            ((SmartMessengerofAtom) m_objChatMainLayout.getParent()).removeView(m_objChatMainLayout);
        }

        addView(m_objChatMainLayout);

        readRooms();
        invalidateRoom();

        // Detaches the current room's listeners, the same as the back button.
        m_objDatabase.getReference("message").child("" + m_nCurrentRoomNum).getRef().removeEventListener(msgListener);
        m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef().removeEventListener(lastVisitChangeListener);
    }

    /**
     * Opens the first listed room whose other member matches receiverUserId, so it only works once
     * readRooms has filled the list.
     */
    public void intoRoom(String receiverUserId) {
        int nPosition = -1;
        for(int i=0; i< m_alRoomList.size(); i++){
            String strListId = m_alRoomList.get(i).getRoomUserID();
            if(strListId.equals(receiverUserId)){
                nPosition = i;
                break;
            }
        }
        if(nPosition == -1) return;   // 목록에 없는 상대: 다른 방을 열지 않는다.
        m_objView.removeView(m_objChatMainLayout);
        getInRoom(nPosition);
    }

    public void openChildForm(String strChildModelPath, String strSender, String strReceiver) {
        if(!StringLib.isEmpty(strChildModelPath)) {
            // Sends a MODEL_OPEN event with the action "Model open", the child model path with its
            // PQ prefix removed, and both user ids.
            String[] strAction = { "Model open", StringLib.getPathString(StringLib.removePQPath(strChildModelPath)), strSender, strReceiver };
            ModelEvent objEvent = new ModelEvent(this, ModelEventType.MODEL_OPEN, strAction);
            m_objDoc.fireModelEvent(objEvent);
        }
    }
    /**
     * Redraws every row after bulk changes to m_alRoomList.
     */
    public void invalidateRoom(){ m_objRoomAdapter.notifyDataSetChanged(); }
    /**
     * The scroll and value methods from the interfaces report 0 or null, and their setters ignore
     * the arguments.
     */
    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int nRowPos, int nColPos) {

    }

    @Override
    public void setScrollRect(Rect rectView) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String strValue) {

    }

    @Override
    public void hideSoftInputWindow() {

    }

    @Override
    public void onDrawReport(Paint paintArg, Canvas canvasArg, Rect rectArg) {

    }

    @Override
    public void resetBackgroundResource(Rect rectArg) {

    }

    public String getSendAtomVarName() {
        // The trailing "$" separates the variable name from the JSON that sendMessage appends.
        return m_strSendAtomVarName + "$";
    }

    public void setSendAtom(String strSendAtomVarName) {
        this.m_strSendAtomVarName = strSendAtomVarName;
    }

    public ChatControlView getChatControlView() {
        return m_objChatControlView;
    }

    public ArrayList<MessengerRoom> getRoomList() {
        return m_alRoomList;
    }

    public void setSendInputImage(ArrayList<Uri> alIUri, ArrayList<String> alIPath) {
        m_objChatControlView.setSendInputImage(alIUri,alIPath);
    }
    /**
     * Returns -1 until a room has been opened.
     */
    public int getCurrentRoomNum() { return m_nCurrentRoomNum; }

    public void setStrSenderPhoneNum(String strSenderPhoneNum) {
        // Sets the number directly, without clearing rooms or loading profile and room data the
        // way setSender does.
        this.m_strSenderPhoneNum = strSenderPhoneNum;
    }
}

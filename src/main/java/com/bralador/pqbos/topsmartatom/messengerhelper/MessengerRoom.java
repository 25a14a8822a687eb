package com.bralador.pqbos.topsmartatom.messengerhelper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

/**
 * 채팅방 목록의 한 방: 방 번호, 상대방(이름, 아이디, 프로필), 마지막 메시지와 날짜, 새 메시지 여부.
 * 각 사용자의 마지막 방문 시간(rooms/&lt;방&gt;/lastVisit_&lt;사용자&gt;)은 만들 때 한 번 읽어 roomUserList 의
 * 순서대로 가진다 (getRoomLastVisit). strUsers 는 받기만 한다: SmartMessengerofAtom 이 채우지 않은 배열을 넘긴다.
 */
public class MessengerRoom {
    private int m_nRoomId;
    private String m_strProfile;
    private String m_strUserName;
    private String m_strUserID;
    private String m_strLastMessage;
    private String m_strLastDate;
    private String[] m_strLastVisit = new String[0];
    private boolean m_bNewChatMsg = false;

    public MessengerRoom(int nRoomId, String strProfile, String strUserName, String strUserID, String strLastMessage, String strLastDate, String[] strUsers) {
        m_nRoomId = nRoomId;
        m_strProfile = strProfile;
        m_strUserName = strUserName;
        m_strUserID = strUserID;
        m_strLastMessage = strLastMessage;
        m_strLastDate = strLastDate;
        readLastVisit();
    }

    private void readLastVisit() {
        FirebaseDatabase.getInstance().getReference("rooms").child("" + m_nRoomId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Object objRoom = dataSnapshot.getValue();
                if (!(objRoom instanceof Map))
                    return;
                Map<?, ?> mapRoom = (Map<?, ?>) objRoom;
                String[] strUsers = String.valueOf(mapRoom.get("roomUserList")).split("@", -1);
                String[] strLastVisit = new String[strUsers.length];
                for (int i = 0; i < strUsers.length; i++) {
                    Object objVisit = mapRoom.get("lastVisit_" + strUsers[i]);
                    strLastVisit[i] = (objVisit == null) ? null : String.valueOf(objVisit);
                }
                m_strLastVisit = strLastVisit;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    public int getRoomId() { return m_nRoomId; }
    public String getimageString() { return m_strProfile; }
    public String getRoomName() { return m_strUserName; }
    public String getRoomUserID() { return m_strUserID; }
    public String getRoomLastMessage() { return m_strLastMessage; }
    public String getRoomLastDate() { return m_strLastDate; }

    /** roomUserList 에서 nUserIndex 번째 사용자의 마지막 방문 시간, 아직 모르거나 없으면 null. */
    public String getRoomLastVisit(int nUserIndex) {
        return (nUserIndex >= 0 && nUserIndex < m_strLastVisit.length) ? m_strLastVisit[nUserIndex] : null;
    }

    public boolean isNewChatMsg() { return m_bNewChatMsg; }
    public void setNewChatMsg(boolean bNewChatMsg) { m_bNewChatMsg = bNewChatMsg; }
}

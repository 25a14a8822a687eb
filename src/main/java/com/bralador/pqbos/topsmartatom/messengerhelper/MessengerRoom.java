package com.bralador.pqbos.topsmartatom.messengerhelper;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 채팅방 목록의 한 방: 방 번호, 상대방(이름, 아이디, 프로필), 마지막 메시지와 날짜, 새 메시지 여부.
 * 각 사용자의 마지막 방문 시간(rooms/&lt;방&gt;/lastVisit_&lt;사용자&gt;)은 만들 때 방 목록과 같은 REST 읽기
 * (rooms/&lt;방&gt;.json)로 한 번 읽어 roomUserList 의 순서대로 가지므로 getRoomLastVisit 는 바로 답한다.
 * strUsers 는 받기만 한다: SmartMessengerofAtom 이 채우지 않은 배열을 넘긴다.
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
        try {
            URL url = new URL("https://" + FirebaseDatabase.getInstance().getApp().getOptions().getProjectId() + "-default-rtdb.firebaseio.com/rooms/" + m_nRoomId + ".json");
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            StringBuilder sbJSON = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                sbJSON.append(line);
            reader.close();
            httpsURLConnection.disconnect();

            JSONObject jsonRoom = new JSONObject(sbJSON.toString());
            String[] strUsers = jsonRoom.optString("roomUserList").split("@", -1);
            String[] strLastVisit = new String[strUsers.length];
            for (int i = 0; i < strUsers.length; i++)
                strLastVisit[i] = jsonRoom.isNull("lastVisit_" + strUsers[i]) ? null : jsonRoom.getString("lastVisit_" + strUsers[i]);
            m_strLastVisit = strLastVisit;
        } catch (Exception e) {
            // 방이 없거나 읽지 못하면 마지막 방문 시간은 모른다 (null).
        }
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

/*
 * Shows a chat room inside a FrameLayout for an Atom. setRoomLandStyle inflates the layout and
 * wires a vertical message list and a horizontal strip of picked images. It must run first,
 * because it creates the list and both adapters. addMsg drops messages equal to ones already seen
 * and appends the rest; callers then redraw with invalidateMsg or invalidateAllMsg. Picked images
 * arrive through setSendInputImage and stay until clearImageList, while a scroll listener records
 * the last visible row for callers.
 */
package com.bralador.pqbos.topsmartatom.control.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookMultiMediaGalleryActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalkAdapter;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalkImageAdapter;

import java.util.ArrayList;

public class ChatControlView extends FrameLayout {
    private ArrayList<MessengerTalk> m_alChatList;
    /**
     * Messages already added, compared by equals (userID, message and timeStamp).
     */
    private ArrayList<MessengerTalk> m_alChatListDuplicateCheck = new ArrayList<>();
    private RecyclerView m_objChatRecyclerView;
    private RecyclerView m_objChatImageRecyclerView;
    private RelativeLayout m_objChatRoomView;
    private TextView m_objChatTitle;
    private ImageView m_objChatbackButton;
    private EditText m_objChatData;
    private Button m_objChatImage;
    private Button m_objChatSend;
    private View m_objChatListView = null;
    private Atom m_objAtom = null;
    private Context m_context;

    private MessengerTalkAdapter m_objChatAdapter;
    private MessengerTalkImageAdapter m_objChatImageAdapter;

    /**
     * Stays -1 until the list is first scrolled; after that it holds the position of the
     * bottom-most visible row.
     */
    private int m_nLastVisiblePosition = -1;
    /**
     * Replaced by reference in setSendInputImage, so later clears act on the caller's own lists.
     */
    private ArrayList<Uri> m_alImageUri = new ArrayList<>();
    private ArrayList<String> m_alImageFilePath = new ArrayList<>();
    private LightJDoc m_objDoc;

    /**
     * Reads the document from objAtom at once, so objAtom must not be null; no views exist until
     * setRoomLandStyle runs.
     */
    public ChatControlView(Context context, Atom objAtom) {
        super(context);

        m_context = context;
        m_objAtom = objAtom;
        m_objDoc = objAtom.getDocument();
    }

    /**
     * Creates m_alChatList and both adapters. addMsg, invalidateMsg, the setters that forward to
     * the adapter and the scroll helpers all use those fields, so they need this call first.
     */
    public void setRoomLandStyle() {
        LayoutInflater objInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_objChatListView = objInflater.inflate(R.layout.smartmessenger_layout, null);

        m_objChatRecyclerView = m_objChatListView.findViewById(R.id.chat_list);
        m_objChatImageRecyclerView = m_objChatListView.findViewById(R.id.chat_image_list);

        m_objChatTitle = m_objChatListView.findViewById(R.id.chat_title);
        m_objChatbackButton = m_objChatListView.findViewById(R.id.chat_backbutton);
        m_objChatImage = m_objChatListView.findViewById(R.id.chat_input_image);
        m_objChatData = m_objChatListView.findViewById(R.id.chat_input);
        m_objChatSend = m_objChatListView.findViewById(R.id.chat_send);
        m_objChatRoomView = m_objChatListView.findViewById(R.id.chatRoomView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(m_context);
        m_objChatRecyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(m_context);
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        m_objChatImageRecyclerView.setLayoutManager(imageLayoutManager);
        m_objChatImageRecyclerView.setVisibility(GONE);

        // Given to the chat adapter; after addMsg or clearChat change it, call invalidateMsg or
        // invalidateAllMsg.
        m_alChatList = new ArrayList<>();
        m_objChatAdapter = new MessengerTalkAdapter(m_alChatList, m_context, this);
        m_objChatImageAdapter = new MessengerTalkImageAdapter(m_alImageUri, this);

        m_objChatRecyclerView.setAdapter(m_objChatAdapter);
        // Without an item animator, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        m_objChatRecyclerView.setItemAnimator(null);
        m_objChatData.setTextColor(Color.BLACK);

        m_objChatImageRecyclerView.setAdapter(m_objChatImageAdapter);
        m_objChatImageRecyclerView.setItemAnimator(null);

        m_objChatImage.setOnClickListener(new OnClickListener() { // 이미지 보내기
            @Override
            public void onClick(View v) {
                // Opens the gallery in selection mode for this Atom's variable. The pick comes
                // back to the host Activity's onActivityResult with request code 30. m_context
                // must be an Activity, or the cast below throws ClassCastException.
                Intent intent = new Intent(m_context, EBookMultiMediaGalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MULTIMEDIA_VAR", m_objAtom.getVarName());
                bundle.putInt("MULTIMEDIA_TYPE", 1);
                bundle.putBoolean("GALLERY_SELECT", true);
                intent.putExtras(bundle);
                Activity objScriptActivity = (Activity) m_context;
                objScriptActivity.startActivityForResult(intent, 30);
            }
        });

        m_objChatData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measured at its own width, so long text wraps, with the height left UNSPECIFIED,
                // giving the height the current text wants.
                m_objChatData.measure(MeasureSpec.makeMeasureSpec(m_objChatData.getWidth(), MeasureSpec.EXACTLY), 0);

                // Atom 높이의 50% 보다 크면
                if (m_objChatData.getMeasuredHeight() > m_objAtom.getRect().getHeight() * GraphicLib.s_fScale * 0.5) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_objChatData.getLayoutParams();
                    params.height = (int) (m_objAtom.getRect().getHeight() * GraphicLib.s_fScale * 0.5);
                    m_objChatData.setLayoutParams(params);
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_objChatData.getLayoutParams();
                    params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    params.matchConstraintPercentHeight = 0; // 이거 호출해야 퍼센트값 없어짐.
                    m_objChatData.setLayoutParams(params);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        m_objChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                m_nLastVisiblePosition = ((LinearLayoutManager) m_objChatRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });

        this.addView(m_objChatRoomView);
    }

    /**
     * Appends without notifying the adapter. A message equal by sender, text and timestamp to one
     * added since the last clearChat is ignored. Display type 1 swaps the text for a fixed notice
     * after that check, so the check sees the incoming text.
     */
    public void addMsg(MessengerTalk objMsg) {
        if (m_alChatListDuplicateCheck.contains(objMsg)) // 중복 메시지는 입력하지 않도록 제한
            return;

        // 삭제된 메시지 출력
        if (objMsg.getMessageDisplayType() == 1) {// 삭제된 메시지는 (삭제된 메시지 입니다.) 문구로 변경
            objMsg.setMessage("삭제된 메시지 입니다.");
        }

        m_alChatList.add(objMsg);
        m_alChatListDuplicateCheck.add(objMsg);
    }

    /**
     * 마지막 메시지를 invalidate 한다.
     */
    public void invalidateMsg() {
        // Meant to follow addMsg. With 3 messages it reports an insert at 2 and a change at 1.
        // With 1 message, 1 - 2 = -1 fails the test, so only index 0 is reported.
        m_objChatAdapter.notifyItemInserted(m_alChatList.size() - 1);

        // 직전 메시지도 다시 그린다.
        if (m_alChatList.size() - 2 > -1) {
            m_objChatAdapter.notifyItemChanged(m_alChatList.size() - 2);
        }
    }

    /**
     * 전체 메시지를 새로고침 한다.
     */
    public void invalidateAllMsg() {
        m_objChatAdapter.notifyDataSetChanged();
    }

    public ArrayList<MessengerTalk> getChatList() {
        return m_alChatList;
    }

    public MessengerTalkAdapter getChatAdapter() {
        return m_objChatAdapter;
    }

    public TextView getChat_title() {
        return m_objChatTitle;
    }

    public ImageView getChatbackButton() {
        return m_objChatbackButton;
    }

    public RecyclerView getChat_RecyclerView() {
        return m_objChatRecyclerView;
    }

    public EditText getChat_Data() {
        return m_objChatData;
    }

    public Button getChat_Send() {
        return m_objChatSend;
    }

    public void setUserName(String userName) {
        m_objChatAdapter.setUserName(userName);
    }

    public void setUserNum(String userID) {
        m_objChatAdapter.setUserNum(userID);
    }

    public void setOtherProfile(Bitmap objProfile) {
        m_objChatAdapter.setOtherProfile(objProfile);
    }

    public void setOtherLatestVisit(String strOtherLatestVisitTime) {
        m_objChatAdapter.setOtherLatestVisit(strOtherLatestVisitTime);
    }

    /**
     * Keeps the given lists themselves rather than copies, shows the strip and redraws it fully.
     */
    public void setSendInputImage(ArrayList<Uri> alImageUri, ArrayList<String> alImageFilePath) {
        m_alImageUri = alImageUri;
        m_alImageFilePath = alImageFilePath;
        m_objChatImageRecyclerView.setVisibility(VISIBLE);
        m_objChatImageAdapter.setImageList(m_alImageUri);
        m_objChatImageAdapter.notifyDataSetChanged();
    }

    public void setImageRecyclerViewGone() {
        m_objChatImageRecyclerView.setVisibility(GONE);
    }

    public int getImageListCount() {
        return m_objChatImageAdapter.getItemCount();
    }

    public ArrayList<Uri> getImageList() {
        return m_alImageUri;
    }

    public ArrayList<String> getImageFilePathList() {
        return m_alImageFilePath;
    }

    /**
     * Empties the lists last passed to setSendInputImage; the strip is neither hidden nor redrawn
     * here.
     */
    public void clearImageList() {
        m_alImageUri.clear();
        m_alImageFilePath.clear();
    }

    /**
     * Also empties the duplicate list, so earlier messages can be added again; call
     * invalidateAllMsg to redraw.
     */
    public void clearChat() {
        m_alChatList.clear();
        m_alChatListDuplicateCheck.clear();
    }

    public int getChatListSize() {
        return m_alChatList.size();
    }

    public void scrollToBottom() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) m_objChatRecyclerView.getLayoutManager();
        // An offset of minus the list's height places the last item's start a full list height
        // above the top edge; with no messages the position is -1.
        linearLayoutManager.scrollToPositionWithOffset(m_alChatList.size() - 1, -m_objChatRecyclerView.getHeight());
    }

    public void scrollToPosition(int nPosition) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) m_objChatRecyclerView.getLayoutManager();
        // A positive offset of the list's height places the item's start at the list's bottom
        // edge.
        linearLayoutManager.scrollToPositionWithOffset(nPosition, m_objChatRecyclerView.getHeight());
    }

    public int getLastVisiblePosition() {
        return m_nLastVisiblePosition;
    }

    /**
     * Refreshes one thumbnail in the image strip, not a chat row.
     */
    public void notifyItem(int position) {
        m_objChatImageAdapter.notifyItemChanged(position);
    }

    public LightJDoc getDoc() {
        return m_objDoc;
    }
}

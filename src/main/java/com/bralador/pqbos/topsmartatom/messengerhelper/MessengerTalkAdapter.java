package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;
import com.bralador.pqcore.library.StringLib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MessengerTalkAdapter extends RecyclerView.Adapter<MessengerTalkAdapter.TalkViewHolder> {
    private ArrayList<MessengerTalk> mList;
    private Context m_context;
    private String m_strUserName, m_strUserNum;
    private LightJDoc m_objDoc;
    private ChatControlView m_objControlView;
    private Bitmap m_otherProfile;
    private SimpleDateFormat df, df_insert;
    private String m_otherLatestVisit;
    /**
     * The list is kept by reference, not copied. getItemCount tolerates null, but binding does
     * not.
     */
    public MessengerTalkAdapter(ArrayList<MessengerTalk> list, Context context, ChatControlView objControlView)
    {
        mList = list;
        m_context = context;
        m_objControlView = objControlView;
        // The document is read once here; events from openChildForm go to this instance even if
        // the control view later changes.
        m_objDoc = objControlView.getDoc();


        // Korean puts the AM/PM marker before the time, the other locales after it. The stored
        // format is the same in all three and must match MessengerTalk timestamps.
        if(LocaleManager.getInstance().isKorean()) {
            df = new SimpleDateFormat("a hh:mm", Locale.KOREA);
            df_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
        }
        else if(LocaleManager.getInstance().isJapaness()) {
            df = new SimpleDateFormat("hh:mm a", Locale.JAPAN);
            df_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.JAPAN);
        }
        else {
            df = new SimpleDateFormat("hh:mm a", Locale.US);
            df_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }
    }

    @NonNull
    @Override
    public TalkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smartmessenger_item, parent, false);

        return new TalkViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TalkViewHolder holder, int position) {
        Date insertDate = null;
        String insertTime = mList.get(position).getTimeStamp();
        String userID =  mList.get(position).getuserID();

        try {
            insertDate = df_insert.parse(insertTime);
            if (insertDate == null){
                throw new Exception("insertDate is Null");
            }
        }catch(Exception e){
        }

        // If setUserNum has not been called, m_strUserNum is null, equals returns false, and every
        // message is drawn on the other side.
        if(mList.get(position).getuserID().equals(m_strUserNum)) {   //나일때
            holder.otherChatBox.setVisibility(View.GONE);
            holder.otherTime.setVisibility(View.GONE);
            holder.otherImageView.setVisibility(View.GONE);
            holder.otherName.setVisibility(View.GONE);

            try {
                // Type 1 messages hold a JSON object with ImageURL, Text, Title, LinkPath and
                // Param. A missing key throws JSONException, which ends this item's bind in the
                // catch below.
                if(mList.get(position).getMessageType() == 1) {
                    JSONObject replyData = null;         //LinkChat
                    JSONObject js = new JSONObject(mList.get(position).getMessage());
                    holder.myChatBox.setVisibility(View.VISIBLE);
                    replyData = new JSONObject(mList.get(position).getMessage());
                    // An empty ImageURL means a text-only link. Otherwise the image is loaded at
                    // 200 scaled pixels per side and center-cropped.
                    if (js.getString("ImageURL").equals("") || js.getString("ImageURL") == null) {  // LinkChat일때
                        replyData = new JSONObject(mList.get(position).getMessage());
                        holder.myChat.setText((CharSequence) replyData.get("Text"));
                        holder.myLinkChat.setText((CharSequence) replyData.get("Title"));
                        holder.myChatImage.setVisibility(View.GONE);
                        holder.myChatBox.setVisibility(View.VISIBLE);
                    } else {
                        String text = (String) replyData.get("Text");
                        String title = (String) replyData.get("Title");

                        holder.myLinkChat.setText(title);
                        holder.myChat.setText(text);

                        // All backslashes are removed from the URL before loading.
                        Glide.with(m_context).load(((String) replyData.get("ImageURL")).replace("\\", ""))
                                .override((int) (200 * GraphicLib.s_fScale), (int) (200 * GraphicLib.s_fScaleY))
                                .centerCrop()
                                .into(holder.myChatImage);
                    }

                    // get throws instead of returning null for a missing key, so LinkPath and
                    // Param must both be present for the click handlers to be attached.
                    if(replyData.get("LinkPath") != null){
                        holder.setEventListener(replyData.get("LinkPath").toString(), replyData.get("Param").toString(), "");
                    }


                } else {
                    // Image messages carry the image URL directly in the message text.
                    if (mList.get(position).isImage()) {
                        holder.myLinkChat.setVisibility(View.GONE);
                        Glide.with(m_context).load(mList.get(position).getMessage().replace("\\", "")).into(holder.myChatImage);
                    } else {
                        holder.myChat.setText(mList.get(position).getMessage());
                        holder.myChatImage.setVisibility(View.GONE);
                        holder.myLinkChat.setVisibility(View.GONE);
                        holder.myChatBox.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String display_insertTime = convertDate(mList.get(position).getTimeStamp());

            holder.myChatime.setText(display_insertTime);

            // 메세지 확인 여부 체크.
            try {
                // Until setOtherLatestVisit is called, every outgoing message shows "1".
                if(m_otherLatestVisit == null){
                    holder.myUnreadCheck.setText("1");
                } else if (df_insert.parse(m_otherLatestVisit).compareTo(df_insert.parse(mList.get(position).getTimeStamp())) == -1){
                    holder.myUnreadCheck.setText("1");
                } else {
                    holder.myUnreadCheck.setText("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.myChatime.setVisibility(View.VISIBLE);
            holder.myUnreadCheck.setVisibility(View.VISIBLE);


            // Same sender and same displayed minute as the next item hides this time, so only the
            // last message of such a run shows it. The comparison uses the formatted minute only,
            // so the day is not part of it.
            if((position+1 != mList.size())) {
                if(mList.get(position+1).getuserID().equals(userID)
                        && convertDate(mList.get(position+1).getTimeStamp()).equals(convertDate(mList.get(position).getTimeStamp()))) {
                    holder.myChatime.setVisibility(View.GONE);
                }
            }
        }
        else {                   // 상대방 일때
            holder.myChatime.setVisibility(View.GONE);
            holder.myUnreadCheck.setVisibility(View.GONE);
            holder.myChatBox.setVisibility(View.GONE);
            holder.otherName.setVisibility(View.VISIBLE);
            holder.otherTime.setVisibility(View.VISIBLE);

            try {
                if(mList.get(position).getMessageType() == 1) {
                    JSONObject replyData = null;         //LinkChat
                    JSONObject js = new JSONObject(mList.get(position).getMessage());
                    // Same JSON layout and rules as the outgoing branch above.
                    if (js.getString("ImageURL").equals("") || js.getString("ImageURL") == null) {  // LinkChat일때
                        replyData = new JSONObject(mList.get(position).getMessage());
                        holder.otherChatBox.setVisibility(View.VISIBLE);
                        holder.otherChat.setText((CharSequence) replyData.get("Text"));
                        holder.otherLinkChat.setText((CharSequence) replyData.get("Title"));
                        holder.otherChatImage.setVisibility(View.GONE);
                    } else {  // ReplyChat일때
                        replyData = new JSONObject(mList.get(position).getMessage());
                        String text = (String) replyData.get("Text");
                        String title = (String) replyData.get("Title");

                        holder.otherChatBox.setVisibility(View.VISIBLE);
                        holder.otherChat.setText(text);
                        holder.otherLinkChat.setText(title);

                        Glide.with(m_context).load(((String) replyData.get("ImageURL")).replace("\\", ""))
                                .override((int) (200 * GraphicLib.s_fScale), (int) (200 * GraphicLib.s_fScaleY))
                                .centerCrop()
                                .into(holder.otherChatImage);


                        holder.otherChatBox.setVisibility(View.VISIBLE);
                    }

                    if(replyData.get("LinkPath") != null){
                        holder.setEventListener(replyData.get("LinkPath").toString(), replyData.get("Param").toString(), "");
                    }

                } else {
                    if (mList.get(position).isImage()) {
                        holder.otherLinkChat.setVisibility(View.GONE);
                        Glide.with(m_context).load(mList.get(position).getMessage().replace("\\", "")).into(holder.otherChatImage);
                    } else {
                        holder.otherChat.setText(mList.get(position).getMessage());
                        holder.otherLinkChat.setVisibility(View.GONE);
                        holder.otherChatBox.setVisibility(View.VISIBLE);
                        holder.otherChatImage.setVisibility(View.GONE);
                    }
                }

                // Incoming times are formatted inside the try, so a JSON error in a link message
                // also leaves the time unset.
                String insert_time = convertDate(mList.get(position).getTimeStamp());
                holder.otherTime.setText(insert_time);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // +1 다음 채팅 유저와 채팅 & 시간 여부 확인 후 표시
            if((position+1 != mList.size())) {
                if(mList.get(position+1).getuserID().equals(userID)
                        && convertDate(mList.get(position+1).getTimeStamp()).equals(convertDate(mList.get(position).getTimeStamp()))){
                    holder.otherTime.setVisibility(View.GONE);
                }
            }

            // -1 이전 채팅 유저와 채팅 & 시간 여부 확인 후 표시
            if((position-1) > -1)
            {
                // Same sender and same displayed minute as the previous item hides the name and
                // avatar, so only the first message of the run shows them. Both checks assume
                // mList is in display order.
                if(mList.get(position-1).getuserID().equals((mList.get(position).getuserID()))
                        && convertDate(mList.get(position-1).getTimeStamp()).equals(convertDate(mList.get(position).getTimeStamp()))){
                    holder.otherName.setVisibility(View.GONE);
                    holder.otherImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class TalkViewHolder extends RecyclerView.ViewHolder{
        /**
         * Long-pressing an image opens ImageViewActivity with the image URI, using request code
         * 14: the message text, or a link message's ImageURL. m_context must be an Activity for
         * the cast to work. Returning true consumes the long press, so no click follows it.
         */
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String strUri = mList.get(getAdapterPosition()).getMessage();
                if (mList.get(getAdapterPosition()).getMessageType() == 1) {   // LinkChat: JSON 레코드의 이미지 주소
                    try {
                        strUri = new JSONObject(strUri).getString("ImageURL").replace("\\", "");
                    } catch (JSONException e) {   // ImageURL 이 없으면 메시지 그대로
                    }
                }
                Intent intent = new Intent(m_context, ImageViewActivity.class);
                intent.putExtra("FILE_SAVE_MODE", false);
                intent.putExtra("SELECT_MODE", false);
                intent.putExtra("DELETE_MODE", false);	// 파일 삭제 지원
                intent.putExtra("OPEN_TYPE", 1);		// Picture
                intent.putExtra("READ_TYPE", false);
                intent.putExtra("SMARTMESSENGER_URI", strUri);
                ((Activity) m_context).startActivityForResult(intent, 14);
                return true;
            }
        };

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(m_context, ImageViewActivity.class);
                    intent.putExtra("FILE_SAVE_MODE", false);
                    intent.putExtra("SELECT_MODE", false);
                    intent.putExtra("DELETE_MODE", false);	// 파일 삭제 지원
                    intent.putExtra("OPEN_TYPE", 1);		// Picture
                    intent.putExtra("READ_TYPE", false);
                    intent.putExtra("SMARTMESSENGER_URI", mList.get(getAdapterPosition()).getMessage());
                    ((Activity) m_context).startActivityForResult(intent, 14);
                    return false;
                } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    Intent intent = new Intent(m_context, ImageViewActivity.class);
                    intent.putExtra("FILE_SAVE_MODE", false);
                    intent.putExtra("SELECT_MODE", false);
                    intent.putExtra("DELETE_MODE", false);	// 파일 삭제 지원
                    intent.putExtra("OPEN_TYPE", 1);		// Picture
                    intent.putExtra("READ_TYPE", false);
                    intent.putExtra("SMARTMESSENGER_URI", mList.get(getAdapterPosition()).getMessage());
                    ((Activity) m_context).startActivityForResult(intent, 14);

                    return false;
                }
                return true;
            }
        };

        TextView myLinkChat, myUnreadCheck;
        TextView myChat, myChatime, otherTime, otherName, otherChat, otherLinkChat;
        ImageView otherImageView, myChatImage, otherChatImage;
        LinearLayout otherChatBox, myChatBox;

        TalkViewHolder(View view) {
            super(view);
            myChatBox = view.findViewById(R.id.myChatBox);
            myLinkChat = view.findViewById(R.id.myLinkChat);
            myChatime = view.findViewById(R.id.myChatime);
            myChat = view.findViewById(R.id.myChat);
            myUnreadCheck = view.findViewById(R.id.myUnReadCheck);

            otherLinkChat = view.findViewById(R.id.otherLinkChat);
            otherChatBox = view.findViewById(R.id.otherChatBox);
            otherTime = view.findViewById(R.id.otherTime);
            otherChat = view.findViewById(R.id.otherChat);
            otherName = view.findViewById(R.id.otherName);
            otherImageView = view.findViewById(R.id.otherImageView);

            myChatImage = view.findViewById(R.id.myChatImage);
            otherChatImage = view.findViewById(R.id.otherChatImage);
            otherChatImage.setOnLongClickListener(onLongClickListener);
            myChatImage.setOnLongClickListener(onLongClickListener);
        }

        /**
         * The same target is attached to both the outgoing and incoming boxes and images, so a tap
         * opens it whichever side is visible.
         */
        public void setEventListener(String strPath, String strRefVar, String strFormStatus)
        {
            myChatBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChildForm(strPath, strRefVar, strFormStatus);
                }
            });

            myChatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChildForm(strPath, strRefVar, strFormStatus);
                }
            });

            otherChatBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChildForm(strPath, strRefVar, strFormStatus);
                }
            });

            otherChatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChildForm(strPath, strRefVar, strFormStatus);
                }
            });
        }

        /**
         * An empty path does nothing. Otherwise a MODEL_OPEN event is fired on the document with
         * {"Model open", path, refVar, status}.
         */
        public void openChildForm(String strPath, String strRefVar, String strFormStatus)
        {
            if (StringLib.isEmpty(strPath))
                return ;

            strPath = StringLib.removePQPath(strPath);

            // Order matters: "::" is replaced before ":", so "a::1" becomes "a$1" rather than
            // "a$$1". "b=2" becomes "b$2". The replacement is written "\\$" because a bare "$" in
            // a replaceAll replacement is read as a group reference.
            strRefVar = strRefVar.replaceAll("::", "\\$");
            strRefVar = strRefVar.replaceAll("=", "\\$");
            strRefVar = strRefVar.replaceAll(":", "\\$");

            String strResult = StringLib.getPathString(strPath);

            String[] ss =
                    new String[]{"Model open",
                            strResult, strRefVar, strFormStatus};

            ModelEvent ev = new ModelEvent(this, ModelEventType.MODEL_OPEN, ss);
            m_objDoc.fireModelEvent(ev);
        }
    }

    /**
     * Parses the stored timestamp and re-formats it for display. In the US format, a time of
     * 13:05:07.250 shows as "01:05 PM". If parsing fails, the raw string is returned unchanged, so
     * the grouping comparisons then compare raw strings.
     */
    private String convertDate(String msg){
        Date sendTime = null;

        try {
            sendTime = df_insert.parse(msg);
            if (sendTime != null) {
                return df.format(sendTime);
            }
        } catch(Exception e){
            Log.d("MessengerTalkAdapter", "InValidate MSG Err" + e.getMessage());
        }
        return msg;
    }

    public void setUserName(String strUserName){
        m_strUserName = strUserName;
    }

    public void setUserNum(String strUserNum){
        m_strUserNum = strUserNum;
    }

    public void setOtherProfile(Bitmap b){
        m_otherProfile = b;
    }

    public void setOtherLatestVisit(String strOtherLatestVisit){ m_otherLatestVisit = strOtherLatestVisit;}

    /**
     * Returns the backing list itself. Changes made through it appear only after the caller
     * notifies the adapter.
     */
    public ArrayList<MessengerTalk> getTalkList(){
        return mList;
    }

    /**
     * Each position gets its own view type, so a holder is only ever reused for the same position.
     * The bind code hides views without showing them again and relies on this.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}

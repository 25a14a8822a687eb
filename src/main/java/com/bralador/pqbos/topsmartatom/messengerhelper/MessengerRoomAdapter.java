/*
 * Feeds a RecyclerView with rows built in code, not inflated from a layout. onCreateViewHolder
 * builds a row from nested LinearLayouts, and onBindViewHolder fills it from the MessengerRoom at
 * that position. The room list is shared by reference, so whoever changes it must notify the
 * adapter. Stored date strings are parsed with one format and shown either as a locale-dependent
 * time or as a day string. Profile pictures load asynchronously through Glide, with the app icon
 * as placeholder and error image.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.bralador.pqbos.toplight.LightJDoc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 채팅방 목록. 한 줄에 한 방: 상대방 프로필(없으면 아이콘), 이름, 마지막 메시지와 날짜(오늘이면 시간),
 * 새 메시지가 있으면 "N" 표시. 목록은 참조로 가지며 바뀌면 부르는 쪽이 알린다.
 */
public class MessengerRoomAdapter extends RecyclerView.Adapter<MessengerRoomAdapter.RoomHolder> {
    private ArrayList<MessengerRoom> m_alRoomList;
    private LightJDoc m_objDoc;
    /**
     * The three formats are: m_objDf for display times, m_objDfDay to compare and show days, and
     * m_objDfInsert to parse the stored timestamp text.
     */
    private SimpleDateFormat m_objDf, m_objDfDay, m_objDfInsert;

    public MessengerRoomAdapter(ArrayList<MessengerRoom> alRoomList, LightJDoc objDoc) {
        m_alRoomList = alRoomList;
        m_objDoc = objDoc;
        // Korean puts the AM/PM marker first, while Japanese and the default put it last. All
        // three use the 12-hour hh, so 14:05 shows as 02:05 with a marker.
        if (LocaleManager.getInstance().isKorean()) {
            m_objDf = new SimpleDateFormat("a hh:mm", Locale.KOREA);
        } else if (LocaleManager.getInstance().isJapaness()) {
            m_objDf = new SimpleDateFormat("hh:mm a", Locale.JAPAN);
        } else {
            m_objDf = new SimpleDateFormat("hh:mm a", Locale.US);
        }
        // Locale.US keeps the digits and separators fixed, so the day strings compare the same way
        // whatever the device locale.
        m_objDfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        m_objDfInsert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout objRow = new LinearLayout(context);
        objRow.setOrientation(LinearLayout.HORIZONTAL);
        objRow.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes go through dp() to become pixels. For example, 8dp of padding at density 2.0
        // becomes 16px.
        objRow.setPadding(dp(context, 8), dp(context, 6), dp(context, 8), dp(context, 6));
        objRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView objProfile = new ImageView(context);
        objProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40));
        params.rightMargin = dp(context, 8);
        objRow.addView(objProfile, params);

        LinearLayout objCenter = new LinearLayout(context);
        objCenter.setOrientation(LinearLayout.VERTICAL);
        TextView objName = newText(context, 15, Color.BLACK);
        objName.setTypeface(Typeface.DEFAULT_BOLD);
        TextView objMessage = newText(context, 13, Color.DKGRAY);
        objCenter.addView(objName);
        objCenter.addView(objMessage);
        // A width of 0 with weight 1 gives this column all the space left by the image and the
        // date column. Long names and messages are then ellipsized instead of pushing the date off
        // the row.
        objRow.addView(objCenter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout objRight = new LinearLayout(context);
        objRight.setOrientation(LinearLayout.VERTICAL);
        objRight.setGravity(Gravity.END);
        TextView objDate = newText(context, 11, Color.GRAY);
        TextView objNewMark = newText(context, 11, Color.WHITE);
        // The mark's text and colors are fixed here; binding only changes its visibility.
        objNewMark.setText("N");
        objNewMark.setBackgroundColor(Color.RED);
        objNewMark.setPadding(dp(context, 4), 0, dp(context, 4), 0);
        objRight.addView(objDate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        objRight.addView(objNewMark, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        objRow.addView(objRight);

        return new RoomHolder(objRow, objProfile, objName, objMessage, objDate, objNewMark);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        // position indexes the shared list directly, so the list must not change without the
        // adapter being notified.
        MessengerRoom objRoom = m_alRoomList.get(position);
        holder.m_objName.setText(objRoom.getRoomName());
        holder.m_objMessage.setText(objRoom.getRoomLastMessage());
        holder.m_objDate.setText(convertDate(objRoom.getRoomLastDate()));
        // GONE, unlike INVISIBLE, means the mark takes no space when there is no new message.
        holder.m_objNewMark.setVisibility(objRoom.isNewChatMsg() ? View.VISIBLE : View.GONE);
        // Loading is tied to the document's activity. The icon shows while the image loads and
        // replaces it if the load fails.
        Glide.with(m_objDoc.getActivityCtx()).load(objRoom.getimageString())
                .placeholder(R.drawable.icon).error(R.drawable.icon).into(holder.m_objProfile);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return m_alRoomList != null ? m_alRoomList.size() : 0;
    }

    /** 오늘이면 시간, 아니면 날짜. 읽지 못하면 그대로. */
    private String convertDate(String strDate) {
        // A timestamp from today yields only its time, and one from another day yields only its
        // yyyy-MM-dd part. A null or unparsable string makes parse throw, so the original text is
        // returned unchanged.
        try {
            Date date = m_objDfInsert.parse(strDate);
            // Both sides are formatted with the same day format in the default time zone, so
            // "today" means the device's current calendar day.
            if (m_objDfDay.format(date).equals(m_objDfDay.format(new Date(System.currentTimeMillis()))))
                return m_objDf.format(date);
            return m_objDfDay.format(date);
        } catch (Exception e) {
            return strDate;
        }
    }

    private static TextView newText(Context context, int nSp, int nColor) {
        TextView objText = new TextView(context);
        objText.setTextSize(TypedValue.COMPLEX_UNIT_SP, nSp);
        objText.setTextColor(nColor);
        objText.setSingleLine(true);
        objText.setEllipsize(TextUtils.TruncateAt.END);
        return objText;
    }

    private static int dp(Context context, int n) {
        // Example: 40dp at density 2.75 is 110px after rounding.
        return Math.round(n * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Keeps direct references to the row's children, so binding needs no view lookups.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        ImageView m_objProfile;
        TextView m_objName, m_objMessage, m_objDate, m_objNewMark;

        RoomHolder(View view, ImageView objProfile, TextView objName, TextView objMessage, TextView objDate, TextView objNewMark) {
            super(view);
            m_objProfile = objProfile;
            m_objName = objName;
            m_objMessage = objMessage;
            m_objDate = objDate;
            m_objNewMark = objNewMark;
        }
    }
}

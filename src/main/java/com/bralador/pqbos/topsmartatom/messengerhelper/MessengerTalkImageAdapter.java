/*
 * Shows the chosen image Uris as square thumbnails of 60dp, each loaded with Glide using the chat
 * control view's context. The list is held by reference. setImageList only swaps that reference
 * and does not refresh anything, so the caller must notify the adapter after a swap.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;

import java.util.ArrayList;

/**
 * 보내려고 고른 이미지의 띠 (채팅 입력 위). 목록은 참조로 가지므로 ChatControlView.clearImageList 가
 * 비우면 getItemCount 도 0 이 된다.
 */
public class MessengerTalkImageAdapter extends RecyclerView.Adapter<MessengerTalkImageAdapter.ImageHolder> {
    private ArrayList<Uri> m_alImageList;
    private ChatControlView m_objControlView;

    public MessengerTalkImageAdapter(ArrayList<Uri> alImageList, ChatControlView objControlView) {
        m_alImageList = alImageList;
        m_objControlView = objControlView;
    }

    public void setImageList(ArrayList<Uri> alImageList) {
        m_alImageList = alImageList;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is 60dp in pixels. Margins are a fifteenth of it with integer division: at density
        // 2.0 the size is 120px and each margin is 8px.
        int nSize = Math.round(60 * parent.getContext().getResources().getDisplayMetrics().density);
        ImageView objImage = new ImageView(parent.getContext());
        objImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(nSize, nSize);
        params.setMargins(nSize / 15, nSize / 15, nSize / 15, nSize / 15);
        objImage.setLayoutParams(params);
        return new ImageHolder(objImage);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Images are center-cropped to fill the square view.
        Glide.with(m_objControlView.getContext()).load(m_alImageList.get(position)).centerCrop().into(holder.m_objImage);
    }

    @Override
    public int getItemCount() {
        // A null list, or one emptied by the control view, shows no items.
        return m_alImageList != null ? m_alImageList.size() : 0;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView m_objImage;

        ImageHolder(ImageView objImage) {
            super(objImage);
            m_objImage = objImage;
        }
    }
}

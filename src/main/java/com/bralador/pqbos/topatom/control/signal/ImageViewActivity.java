/*
 * Builds its screen in code with no layout file: one ImageView on black, scaled to fit and
 * centred, becomes the whole content view, and Glide fills it from the intent's string extra.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralador.pqcore.library.StringLib;

/**
 * 이미지 한 장을 화면 가득 보여 준다 (채팅 이미지를 길게 누르면 요청 14 로 열린다).
 * 보여 줄 이미지는 SMARTMESSENGER_URI.
 */
public class ImageViewActivity extends Activity {
    private ImageView m_objImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_objImageView = new ImageView(this);
        m_objImageView.setBackgroundColor(Color.BLACK);
        m_objImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(m_objImageView);

        String strUri = getIntent().getStringExtra("SMARTMESSENGER_URI");
        if (!StringLib.isEmpty(strUri)) {
            // Backslashes are removed before loading, so an escaped sequence such as \/ becomes /.
            // An absent or empty extra leaves the view plain black.
            Glide.with(this).load(strUri.replace("\\", "")).into(m_objImageView);
        }
    }

    /**
     * Returns the view created in onCreate, or null if onCreate has not run yet.
     */
    public ImageView getImageView() {
        return m_objImageView;
    }
}

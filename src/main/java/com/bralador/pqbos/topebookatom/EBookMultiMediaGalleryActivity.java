/*
 * Runs without a layout of its own: it reads a media type and some caller context from its extras,
 * then opens a system picker for images, video or audio. After the pick, it gathers each chosen
 * URI with its path and last path segment, and hands these back to the caller as RESULT_OK
 * together with the caller's context values, unchanged. If the picker returns no data, the
 * activity finishes without setting a result. The caller then receives the default cancelled
 * result.
 */
package com.bralador.pqbos.topebookatom;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.util.ArrayList;

public class EBookMultiMediaGalleryActivity extends Activity {

    /**
     * Values 1 to 4 select a picker; any other value, including the 0 left when extras are
     * missing, finishes at once.
     */
    private int             m_nMediaType;
    /**
     * This value, m_nScrollPos and m_bIsInputRowDialog are never used here and are copied
     * unchanged into the result bundle.
     */
    private String          m_strProperVar;
    private int             m_nScrollPos;
    private boolean         m_bIsInputRowDialog;
    /**
     * Read only when the media type is 1.
     */
    private boolean         isGallerySelect;


    /**
     * The three lists are parallel: entry i of each describes the same selected item.
     */
    private ArrayList<Uri> m_alMediaUri;
private ArrayList<String>   m_alFilePath;
    private ArrayList<String>   m_alFileName;

    /**
     * Maps media type to the content URI used as the ACTION_PICK data; types 1 and 4 share the
     * image store.
     */
    private final SparseArray<Uri> intentMediaType = new SparseArray<Uri>() {{
        append(1, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        append(2, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        append(3, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        append(4, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); //Picture
    }};

    /**
     * Request codes per media type. onActivityResult does not check the code, so every result is
     * handled the same way.
     */
    private final SparseArray<Integer> intentReqCode = new SparseArray<Integer>() {{
        append(1, 1004);
        append(2, 1005);
        append(3, 1006);
        append(4, 1007);
    }};

    public EBookMultiMediaGalleryActivity() {
        m_alMediaUri = new ArrayList<>();
m_alFilePath = new ArrayList<>();
        m_alFileName = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read first, because openGallery branches on m_nMediaType. Missing extras
        // leave the type at 0. A recreated activity (saved state) already has its picker open.
        getBundleInfo();

        if (savedInstanceState == null) openGallery();
    }


    private void getBundleInfo()
    {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle)
        {
            // Bundle.getInt returns 0 for a missing key.
            m_nMediaType  = bundle.getInt("MULTIMEDIA_TYPE");
            m_strProperVar = bundle.getString("MULTIMEDIA_VAR");
            m_nScrollPos  = bundle.getInt("MULTIMEDIA_SCROLL_POS");
            m_bIsInputRowDialog = bundle.getBoolean("INPUTROW_DIALOG");
            isGallerySelect = bundle.getBoolean("GALLERY_SELECT");
        }
    }

    private void openGallery()
    {
        // For an unknown type get returns null, and the final else branch finishes before this
        // intent is used.
        Intent intent = new Intent(Intent.ACTION_PICK, intentMediaType.get(m_nMediaType));

        if(1 == m_nMediaType) {
            if (isGallerySelect) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent2.setType("image/*");
                startActivityForResult(intent2, 29);
            }else
            {
                // Multiple selection lets the result carry ClipData instead of a single data URI.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Intent.setType clears data set earlier, so this OPEN_DOCUMENT request is matched
                // by MIME type alone; the same holds for types 2 to 4.
                intent.setType("image/*");
                startActivityForResult(intent, intentReqCode.get(m_nMediaType));
            }

        }else if(2 == m_nMediaType)
        {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            startActivityForResult(intent, intentReqCode.get(m_nMediaType));
        }else if(3 == m_nMediaType)
        {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("audio/*");
            startActivityForResult(intent, intentReqCode.get(m_nMediaType));
        }else if(4 == m_nMediaType)
        {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, intentReqCode.get(m_nMediaType));
        }else
        {
            // 1~4 밖의 형식(엑스트라가 없으면 0)은 요청 코드도 선택기도 없으므로 고르지 않고 취소로 끝낸다.
            finish();
        }
    }

    @Override
    /*选择的图片结果返回*/
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // A null result, as when the picker is backed out of, skips building the result.
        if (null != resultData)
        {
            // A single pick arrives in getData, and a multiple pick arrives in ClipData.
            if(resultData.getClipData() == null)
            {
                if(resultData.getData() != null ) {
                    m_alMediaUri.add(resultData.getData());
                    // getPath gives the URI's path, not a file-system path. The name is the text
                    // after the last '/', so "/external/images/media/42" yields "42"; with no '/',
                    // lastIndexOf returns -1 and the whole path is kept.
                    String strFilePath = resultData.getData().getPath();
                    m_alFilePath.add(strFilePath);
                    m_alFileName.add(strFilePath.substring(strFilePath.lastIndexOf("/") + 1));
                }

            }else
            {
                ClipData clipData = resultData.getClipData();

                // Items are appended in ClipData order, which keeps the three lists aligned.
                for ( int i = 0; i < clipData.getItemCount();
                      i++){


                    m_alMediaUri.add(clipData.getItemAt(i).getUri());

                    String strFilePath = clipData.getItemAt(i).getUri().getPath();
                    m_alFilePath.add(strFilePath);
                    m_alFileName.add(strFilePath.substring(strFilePath.lastIndexOf("/")+1));

                }
            }

            // The keys MULTIMEDIA_VAR, MULTIMEDIA_SCROLL_POS and INPUTROW_DIALOG are the same ones
            // read in getBundleInfo, so the caller gets its own values back.
            Bundle bundle = new Bundle();
            Intent intent = new Intent();

            bundle.putString("MULTIMEDIA_VAR", m_strProperVar);
            bundle.putStringArrayList("MULTIMEDIA_FILE_NAME", m_alFileName);
            bundle.putStringArrayList("MULTIMEDIA_FILE_PATH", m_alFilePath);
            bundle.putParcelableArrayList("EBOOKMULTIMEDIA_URI", m_alMediaUri);
            bundle.putInt("MULTIMEDIA_SCROLL_POS", m_nScrollPos);
            bundle.putBoolean("INPUTROW_DIALOG", m_bIsInputRowDialog);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}

/*
 * Runs a data-bound scroll control on a RecyclerView and keeps the row data in parallel per-row
 * lists: text addressed by a bind-index map, image bytes, radio group values, check flags and
 * slider arrays. setLandStyle must run first; it stores the attribute and target atom and calls
 * initRecyclerView, which builds the view nesting and an adapter handed these same list objects.
 * Rows change through initRecyclerItemView, setControlValue, insertRow and deleteRow, followed by
 * a recyclerNotify call. After layout, calculateScrollSize can resize the control and the form;
 * scrolling to the end calls onScrollBottom, and touches set the selected row or open a long-press
 * row menu.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.kakaolink.util.helper.log.Logger;
import com.bralador.lib.chipslayoutmanager.ChipsLayoutManager;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.RangeSliderAtom;
import com.bralador.pqbos.topatom.RangeSliderAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.SliderAtom;
import com.bralador.pqbos.topatom.SliderAttrib;
import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.ToggleSwitchAttrib;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.topatom.VerticalRangeSliderAtom;
import com.bralador.pqbos.topatom.VerticalRangeSliderAttrib;
import com.bralador.pqbos.topatom.VerticalSliderAtom;
import com.bralador.pqbos.topatom.VerticalSliderAttrib;
import com.bralador.pqbos.topatom.extra.ExtensionScrollRecyclerAdapter;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.RatingBarAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Inherits m_rcScroll, the current scroll rectangle used by setRect and getRect. The data lists
 * below are all indexed by data row; insertRow and deleteRow apply the same row change to each
 * kind of list they find in use, and checkneedToSetRow compares their sizes.
 */
public class ExtensionScrollofAtom extends ScrollofAtom                                                     {
    /**
     * Layout and data settings assigned in setLandStyle. The constructor does not set it, so any
     * method that reads it, including the view builders, needs setLandStyle to have run.
     */
    private ExtensionScrollAttrib       m_ExtensionAttrib;
    private LightJDoc                   m_objDoc;
    private FrameLayout                 m_scrollContainer;
    /**
     * Only one of the two wrappers is attached: the vertical ScrollView for scroll type 1 and this
     * horizontal view for every other type. initRecyclerView creates both either way.
     */
    private HorzScrollView              m_horzScroll;
    private ScrollView                  m_VertScroll;
    private RecyclerView                m_recyclerView;
    /**
     * Adapter built in initRecyclerView. It receives the text, image, radio and check list objects
     * at construction, and the recyclerNotify variants pass all five lists again so it rebinds
     * from their current contents.
     */
    private ExtensionScrollRecyclerAdapter  m_Extension_recyclerAdapter;
    private ArrayList<Atom>             m_alBindedAtoms;
    /**
     * One string list per data row. The slot inside a row is the value that m_hmQueryBindIndex
     * maps the atom's var name to, so a row holds the text-type atoms in the order
     * initRecyclerItemView numbered them.
     */
    private ArrayList<ArrayList<String>> m_alStrDatas = new ArrayList<>();                          //텍스트 데이터
    /**
     * Var names of the text-type atoms (Input, DateAtom, Combo, EBookMultiMedia, PictureAtom,
     * RatingBarAtom) in bind order. insertRow sizes a blank text row by it, and getAlStrVarName
     * refills it when it is empty.
     */
    private ArrayList<String>               m_alStrVarName = new ArrayList<>();
    /**
     * One map per data row from a bound var name to image bytes; a null value means no image is
     * stored for that cell.
     */
    private ArrayList<HashMap<String, byte[]>> m_alImageDatas = new ArrayList<>();                  //이미지 데이터
    /**
     * Var names that have gone through setImageTable; insertRow and addBlankImage build blank
     * image rows from this list.
     */
    private ArrayList<String>               m_alImageDatasVarName = new ArrayList<>();
    /**
     * One map per data row from radio group name to the chosen value; initRadioDatas may store
     * null for a group whose radio reports isNullValue.
     */
    private ArrayList<HashMap<String, String>> m_alRadioDatas = new ArrayList<>();                  //라디오 데이터
    /**
     * Group names known to the radio lists; addBlankValue and insertRow build blank radio rows
     * from them by position.
     */
    private ArrayList<String>                   m_alRadioDatasVarName = new ArrayList<>();
    /**
     * One map per data row from a Check or ToggleSwitch var name to whether it is checked;
     * getControlValue turns the flag back into the on or off value.
     */
    private ArrayList<HashMap<String, Boolean>> m_alCheckDatas = new ArrayList<>();                 //체크 데이터
    private ArrayList<String>                   m_alCheckDatasVarName = new ArrayList<>();
    /**
     * One map per data row from a slider var name to its values: two floats, start and end, for
     * range sliders, and one float for single sliders.
     */
    private ArrayList<HashMap<String, float[]>> m_alRangeSliderDatas = new ArrayList<>();           //범위 슬라이더 데이터
    private ArrayList<String>                   m_alRangeSliderDatasVarName = new ArrayList<>();
    /**
     * Maps a var name to its slot index in a text row and is set by setQueryBindIndex. While it is
     * null, getControlValue answers an empty string for text-type atoms and setControlValue skips
     * storing their text.
     */
    private HashMap<String, Integer>    m_hmQueryBindIndex;
    private Context                     m_context;
    /**
     * True once a request for more data has been made through onScrollBottom. canScroll makes no
     * new request while it is set, and only setIsLoading clears it.
     */
    private boolean                     m_isLoading = false;
    /**
     * When false, the scroll listener still sums offsets but stops checking for the end of the
     * content.
     */
    private boolean                     m_IsNextData = true;
    /**
     * First and last position, set to 0 and getAllRow in setLandStyle and only read back through
     * getFVPos and getLVPos.
     */
    private int                         m_fvPos;
    private int                         m_lvPos;
    /**
     * Touch-down position and time for long-press detection. The touch listener records them on
     * ACTION_DOWN and resets all four to zero on ACTION_UP.
     */
    private float                       m_fLongClickX = 0f;
    private float                       m_fLongClickY = 0f;
    private long                        m_lLongClickDown = 0;
    private long                        m_lLongClickUp = 0;
    /**
     * Time of the last horizontal move accepted by canScroll; any move within 100 ms after it is
     * accepted as well.
     */
    private long                        m_lLongHorizontalScroll = 0;
    /**
     * Set through setCanRangeScroll. While it is true and at least one slider var name is
     * registered, canScroll accepts every move.
     */
    private boolean                     m_bCanRangeScroll = false;
    /**
     * Running sums of the dx and dy values reported to onScrolled, in pixels. The listener
     * compares them with the scaled content size to decide when the end has been reached.
     */
    private int                         m_nScrollX = 0;
    private int                         m_nScrollY = 0;

    @Override
    public int getControlRowCount() {
        return m_Extension_recyclerAdapter.getItemCount();
    }

    /**
     * The atom that owns this view. It receives onScrollBottom, the selected row, moveControl
     * calls, and the row insert and delete requests from the long-press menu.
     */
    public ExtensionScrollAtom                         m_objScrollAtom;
    /**
     * Unscaled rectangle taken from the owning atom. getOriginalRectangle and getRectangle both
     * return it, and it is the base for the default scroll size and the margin calculations.
     */
    private Rectangle                                   m_objOriginRect;
    //원래 폼의 길이를 저장해 둔다.
    private int                                         m_nOriginFormHeight;

    /**
     * Stores only the context, the bound atoms and the document. The view tree and adapter come
     * later from setLandStyle, so nothing that touches m_recyclerView or the adapter may run
     * before that call.
     */
    public ExtensionScrollofAtom(Context context, ArrayList<Atom> alBindedAtoms, LightJDoc objDoc, short index) {
        super(context, alBindedAtoms, objDoc, index);
        m_context = context;
        m_alBindedAtoms = alBindedAtoms;
        m_objDoc = objDoc;

        m_nOriginFormHeight = objDoc.getFrameAttrib().getFormHeight();
    }

    @Override
    public void setLandStyle(Attrib atomAttrib)                                                                 {
        m_ExtensionAttrib               = (ExtensionScrollAttrib) atomAttrib;
        m_objScrollAtom                 = (ExtensionScrollAtom) m_ExtensionAttrib.getTargetAtom();

        m_objOriginRect         = m_objScrollAtom.getOriginRect();
        m_fvPos                 = 0;
        m_lvPos                 = m_ExtensionAttrib.getAllRow();
        //Init
        initRecyclerView(m_context, m_ExtensionAttrib.getAllRow());
    }

    /**
     * Builds the view nesting (container, wrapper, LinearLayout, RecyclerView) and attaches the
     * adapter and the end-of-content scroll listener. It also sets a default scroll rectangle when
     * none exists yet.
     */
    public void initRecyclerView(Context context, int nViewCnt)                                                    {
        setSmoothScrollingEnabled(true);
        m_scrollContainer                    = createScrollContainer(context);
        LinearLayout recyclerContainer       = new LinearLayout(context);

        m_horzScroll = createHorzScrollView(context);

        m_VertScroll = new ScrollView(context);                 // 세로용

        m_recyclerView              = createRecyclerView(context);   // 리사이클러뷰를 생성해서 가져온다.
        m_recyclerView.setDrawingCacheEnabled(true);                // 캐시를 이용하게 한다.
        m_recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The range slider list is not passed here. initRangeSliderDatas hands it over with
        // setRangeSliderDatas, and updateListItems passes it along with the others.
        m_Extension_recyclerAdapter = new ExtensionScrollRecyclerAdapter(context,this,m_alBindedAtoms,m_ExtensionAttrib,m_alStrDatas, m_alImageDatas, m_alRadioDatas, m_alCheckDatas, m_ExtensionAttrib.getPageColumn());
        m_recyclerView.setAdapter(m_Extension_recyclerAdapter);         // 어댑터 연결

        // Keeps as many off-screen item views as there are page columns; a zero or negative column
        // count leaves the RecyclerView default in place.
        if(m_ExtensionAttrib.getPageColumn() > 0) {
            m_recyclerView.setItemViewCacheSize(m_ExtensionAttrib.getPageColumn()); // 뷰 캐시 크기를 설정한다.
        }

        // Detects the end of the content while scrolling and asks the owning atom for more rows
        // through onScrollBottom. Only scroll types 0 and 1 are checked, and nothing is checked
        // while the text data list is empty.
        m_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {                    // 스크롤 관련 리스너

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                m_nScrollX+=dx;
                m_nScrollY+=dy;
                Log.d("info_Kys","x : "+m_nScrollX+" y : "+m_nScrollY);

                // setIsNextData(false) turns the end check off, but the offsets above are still
                // summed, so they stay in step with the real position.
                if(!m_IsNextData) return;
                //scroll type - 세로형
                //Check - 형상 스크롤이 끝까지 간경우
                if(m_alStrDatas != null && m_alStrDatas.size()>0)
                {
                    int stype = m_ExtensionAttrib.getScrollType();
                    if(stype == 0)
                    {
                        // If getPageRow equals getAllRow and the adapter holds exactly that many
                        // items, onScrollBottom is called on every scroll event in either
                        // direction. Otherwise only downward scrolls are compared with the content
                        // height.
                        int cnt = getAdapterItemCount();
                        int pageRow = m_ExtensionAttrib.getPageRow();
                        //다음페이지 데이터가 없는 경우 일때
                        if(pageRow == m_ExtensionAttrib.getAllRow() && pageRow == cnt)
                        {
                            m_objScrollAtom.onScrollBottom();
                            m_isLoading = true;
                        }
                        else if(dy > 0)
                        {
                            //scroll total y
                            int totalH = getActualHeight() - m_objScrollAtom.getRect().getHeight();

                            // The surplus comes from getActualHeight in unscaled units and is
                            // scaled to pixels to compare with m_nScrollY. Example: content 1200
                            // and visible height 400 give 800; at s_fScaleY 1.5 that is 1200, so
                            // the request fires once the summed dy passes 1200.
                            totalH = (int)(totalH * GraphicLib.s_fScaleY);
                            if(totalH < m_nScrollY)
                            {
                                m_objScrollAtom.onScrollBottom();
                                m_isLoading = true;
                            }
                        }
                    }
                    //가로형
                    else if(1 == stype)
                    {
                        // Horizontal type: only rightward scrolls are tested, against the width
                        // surplus from getActualWidth scaled by s_fScale, the same way as the
                        // vertical case.
                        if(dx > 0)
                        {
                            //scroll total x
                            int totalw = getActualWidth() - m_objScrollAtom.getRect().getWidth();

                            totalw = (int)(totalw * GraphicLib.s_fScale);
                            if(totalw < m_nScrollX)
                            {
                                m_objScrollAtom.onScrollBottom();
                                m_isLoading = true;
                            }
                        }
                    }
                }
            }
        });
        m_scrollContainer.setFocusable(true);
        m_scrollContainer.setFocusableInTouchMode(true);
        m_scrollContainer.setNestedScrollingEnabled(false);
        recyclerContainer.addView(m_recyclerView);

        // Scroll type 1 places a horizontal grid inside a vertical ScrollView; the other types
        // place the vertical grid inside the horizontal wrapper.
        if(m_ExtensionAttrib.getScrollType() == 1)
        {
            m_VertScroll.addView(recyclerContainer);
            m_scrollContainer.addView(m_VertScroll);
        }
        else{
            m_horzScroll.addView(recyclerContainer);
            m_scrollContainer.addView(m_horzScroll);
        }
        // Removing existing children first means a second initRecyclerView call replaces the old
        // container instead of adding a new one beside it.
        this.removeAllViews();
        this.addView(m_scrollContainer);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setFillViewport(true);

        //스크롤의 사이즈를 조절한다.
        Rectangle rect = getOriginalRectangle().clone();
        //스크롤 크기가 아직 지정되지 않은 경우
        if (getRect() == null )
        {
            // The default width covers all page columns side by side and keeps the original
            // height. Example: an original rectangle 300 wide and 120 high with 3 page columns
            // gives 900 by 120, which moveControl then applies to the view.
            ExtensionScrollAttrib attrib = getAttrib();
            Rectangle rc = rect.clone();
            int totalW = rect.getWidth() * attrib.getPageColumn();
            rc.setWidth(totalW);
            rc.setHeight(rect.getHeight());
            setRect(rc);
            m_objScrollAtom.moveControl(this, rc);
        }
    }
    /**
     * Stores the reference as given. Callers in this class pass clones or rectangles they have
     * already changed, and they call moveControl separately to move the view.
     */
    @Override
    public void setRect(Rectangle rect)             { m_rcScroll = rect; }
    /**리스트에 디폴트값을 생성하기위해 bind된 column을 배열화시킨다.*/
    public void setQueryBindIndex(HashMap<String, Integer> hashMap){
        // The adapter receives the same var-name-to-slot mapping that m_alStrDatas is indexed by.
        m_hmQueryBindIndex = hashMap;
        m_Extension_recyclerAdapter.setQueryBindIndex(m_hmQueryBindIndex);
    }
    /**
     * Empties the text, image, check and radio rows but keeps the slider rows, the var-name lists
     * and the bind index. It does not notify the adapter, so a recyclerNotify call is needed to
     * show the result.
     */
    public void clearRecyclerViewItem(){
        m_alImageDatas.clear();
        m_alStrDatas.clear();
        m_alCheckDatas.clear();
        m_alRadioDatas.clear();
    }

    public int getFVPos(){return m_fvPos;}
    public int getLVPos(){return m_lvPos;}
    //컨테이너 생성
    private FrameLayout createScrollContainer(Context context) {
        // Wrap-content on both axes, so the container takes the size of whichever scroll wrapper
        // is added to it.
        FrameLayout container = new FrameLayout(context);
        LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(container);
        return container;
    }
    //가로 스크롤
    private HorzScrollView createHorzScrollView(Context context){
        // Exceptions thrown by the base onSizeChanged are caught and dropped, so they do not
        // propagate out of the size change.
        HorzScrollView horzScroll = new HorzScrollView(context) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {//사이즈 변경 시 에러에 대한 예외처리
                try {
                    super.onSizeChanged(w, h, oldw, oldh);
                } catch (Exception exception) {}
            }
        };
        horzScroll.setHorizontalScrollBarEnabled(false);
        horzScroll.setHorizontalFadingEdgeEnabled(false);
        return horzScroll;
    }
    /** 리사이클러 뷰 생성 */
    private RecyclerView createRecyclerView(Context context)                                            {
        // The themed context applies the ScrollbarRecyclerView style. The scaled origin rectangle
        // gives the pixel sizes used for the layout params further down.
        RecyclerView RV = new RecyclerView(new ContextThemeWrapper(context,
                com.bralador.pqandroid.R.style.ScrollbarRecyclerView));
        //크기 세팅
        Rect originRect = GraphicLib.getScaleRect(m_objScrollAtom.getOriginRect());
        // Scroll type 1 lays items out horizontally with getAllRow spans, so items fill each
        // column top to bottom before moving right. Every other type uses a vertical grid with one
        // span per page column.
        GridLayoutManagerWrapper manager=null;
        if(m_ExtensionAttrib.getScrollType() == 1)
        {
            manager = new GridLayoutManagerWrapper(getContext(), m_ExtensionAttrib.getAllRow(), RecyclerView.HORIZONTAL, false);
        }
        else {
            manager = new GridLayoutManagerWrapper(context,m_ExtensionAttrib.getPageColumn());
        }
        // With prefetch off, items are bound only when a layout pass asks for them.
        manager.setItemPrefetchEnabled(false);
        RV.setLayoutManager(manager);

        //사용자가 임의로 변경한 정렬값을 자동정렬에 맞춘다.
        if(m_ExtensionAttrib.getScrollType() == 3)
        {
            // Maps the alignment constants 16, 32 and 64 to row strategies 1, 2 and 3; any other
            // value is passed through unchanged. Example: align 32 gives row strategy 2.
            int alignConst = m_ExtensionAttrib.getAlign();
            int nKindAlign = alignConst;
            switch (alignConst)
            {
                // 왼쪽 정렬
                case 16: nKindAlign = 1; break;
                // 센터 정렬
                case 32: nKindAlign = 2; break;
                // 오른쪽 정렬
                case 64: nKindAlign = 3; break;
            }
            // The wrap-panel type replaces the grid with a ChipsLayoutManager whose layout width
            // is the scaled item width times the page columns; for example, 200 px and 3 columns
            // give 600 px. Its own scrolling is off, which leaves scrolling to the enclosing
            // views.
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(m_context, this)
                    .setChildGravity(Gravity.CENTER)
                    .setScrollingEnabled(false)
                    .setOrientation(1)
                    .setRowStrategy(nKindAlign)
                    .withLastRow(true)
                    .setLayoutParam(originRect.width() * m_ExtensionAttrib.getPageColumn())
                    .build();
            RV.setLayoutManager(chipsLayoutManager);
        }

        //Scrollbar 를 강제로 보여주도록 했을 때
        if(m_ExtensionAttrib.isVisibleScrollBar()) {
            // A zero fade duration with fading disabled keeps the scrollbar drawn instead of
            // hiding it after scrolling stops.
            RV.setScrollBarFadeDuration(0);
            RV.setScrollbarFadingEnabled(false);
        }

        // The wrap-panel type hides the vertical scrollbar on both the RecyclerView and this view
        // and disables fading on both.
        if(m_ExtensionAttrib.getScrollType() == 3) {
            RV.setScrollBarFadeDuration(0);
            RV.setScrollbarFadingEnabled(false);
            RV.setVerticalScrollBarEnabled(false);
            this.setScrollBarFadeDuration(0);
            this.setScrollbarFadingEnabled(false);
            this.setVerticalScrollBarEnabled(false);
        }
        //Fading 사용안함
        RV.setVerticalFadingEdgeEnabled(false);

        //선택/체크등의 속성이 없으면 선택/체크된 배경색이 없기 때문에 사용자가 지정해준 배경색에 Set한다.
        if(!m_ExtensionAttrib.getIsSelectRow() && m_ExtensionAttrib.getUncheckImageKey() == -1 && m_ExtensionAttrib.getCheckImageKey() == -1) {
            // The fixed background color is applied only when row selection is off and both the
            // check and uncheck image keys are -1.
            RV.setBackgroundColor(m_ExtensionAttrib.getBackColor().getARGB());
        }
        //목록 선택 이벤트
        RV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView RV, MotionEvent e) {

                // On touch-down, the row under the finger becomes the selected row. The listener
                // only observes events and never claims the gesture.
                if(e.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_ExtensionAttrib.getIsSelectRow())
                        RV.requestFocus();
                    //ClickEffect 속성이 있다면 클릭 이벤트를 발생시킨다.
                    if (m_ExtensionAttrib.getClickEffect() > 0)
                    {
                        RV.callOnClick();
                    }

                    // With no child under the point, the position stays 0, which becomes -1 when
                    // an input row is present.
                    View childView = RV.findChildViewUnder(e.getX(), e.getY());
                    int nLastRow = 0;
                    if(childView != null)
                        nLastRow = RV.getChildLayoutPosition(childView);
                    m_lLongClickDown = System.currentTimeMillis();
                    m_fLongClickX = e.getX();
                    m_fLongClickY = e.getY();
                    int nReSetLastRow;
                    // With an input row at adapter position 0, positions shift by one. Example:
                    // touching position 4 selects data row 3.
                    if(m_ExtensionAttrib.getInputRow() == true)
                        nReSetLastRow = nLastRow - 1;
                    else
                        nReSetLastRow = nLastRow;
                    m_objScrollAtom.setSelectedRow(nReSetLastRow);
                }else if(e.getAction() == MotionEvent.ACTION_UP)
                {
                    // A release counts as a long press when the control is editable, more than 500
                    // ms have passed since touch-down, and the finger moved less than 50 px on
                    // each axis. Example: held 700 ms with a 20 px move opens the row menu; a 60
                    // px move does not.
                    m_lLongClickUp = System.currentTimeMillis();
                    if(m_ExtensionAttrib.isReadOnly() == false && (int)(m_lLongClickUp - m_lLongClickDown)  > 500
                            && Math.abs(e.getX() - m_fLongClickX) < 50 && Math.abs(e.getY() - m_fLongClickY) < 50)
                    {
                        longClickEvent();
                    }
                    m_lLongClickUp = 0;
                    m_lLongClickDown = 0;
                    m_fLongClickX = 0;
                    m_fLongClickY = 0;
                }
                // In debugging mode, every intercepted event, not only down and up, is also passed
                // to setScrollAtomAllowance.
                if (m_objDoc.getEnvironmentInfo().isDebuggingMode())
                {
                        m_objScrollAtom.setScrollAtomAllowance(e, RV);
                }
                // Returning false leaves the gesture to the RecyclerView, so scrolling and item
                // clicks proceed after this bookkeeping.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView RV, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // 화면 크기 조정
        if(m_ExtensionAttrib.getScrollType() == 0) {
            // Type 0 fixes the RecyclerView height to one page: scaled item height times
            // getPageRow, e.g. 80 px times 5 rows gives 400 px. Type 1 wraps its content, type 3
            // fills its parent, and other types set no params here.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, originRect.height() * m_ExtensionAttrib.getPageRow());
            RV.setLayoutParams(params);
        }
        else if(m_ExtensionAttrib.getScrollType() == 1) {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RV.setLayoutParams(params);
        }
        else if(m_ExtensionAttrib.getScrollType() == 3) {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RV.setLayoutParams(params);
        }

        //아이템 애니메이션 사용안함
        RV.setItemAnimator(null);
        this.invalidate();
        return RV;                                          // 리사이클러뷰 전달
    }
    //Extension의 리사이클러뷰 Item - 데이터
    /**리스트에 string 텍스트를 추가하는 부분*/
    public void initRecyclerItemView(){
        // Resets the text rows, var names, image rows and slider rows but not the radio and check
        // rows. Because those two lists keep their size, initRadioDatas and initCheckDatas take
        // their non-empty branch and append rows rather than rebuild.
        m_alStrDatas.clear();
        m_alStrVarName.clear();
        m_alImageDatas.clear();
        m_alRangeSliderDatas.clear();

        ArrayList<String> strData;
        HashMap<String,Integer> queryBindIndex = new HashMap<>();
        int nBindIndex =0;

        boolean bRadioType = false;
        boolean bCheckType = false;
        boolean bRangeType = false;

        //bind된 column 이름 배열화 - 쿼리의 column과 해당 atom의 index가 같아야 db에서 가져옴
        strData = new ArrayList<>();
        // Numbers the text-type atoms in bind order and builds the template row. Example: bound
        // atoms Input, Radio, Combo give the Input index 0 and the Combo index 1, while the Radio
        // only sets bRadioType.
        for(int i = 0; i < m_alBindedAtoms.size();i++){
            Atom atom = m_alBindedAtoms.get(i);
            if( atom instanceof Input                   ||
                atom instanceof DateAtom                ||
                atom instanceof Combo                   ||
                atom instanceof EBookMultiMedia         ||
                atom instanceof PictureAtom             ||
                atom instanceof RatingBarAtom )
            {
                queryBindIndex.put(m_alBindedAtoms.get(i).getVarName(),nBindIndex);
                ++nBindIndex;
                // Template value per slot: an Input with a non-empty default contributes
                // getScrollDefaultValue, DateAtom and Combo contribute their current getValue, and
                // every other text-type atom, including an Input without a default, contributes an
                // empty string.
                if (atom.isClassOf(Input.class) && !StringLib.isEmpty(((InputAttrib)atom.getAttrib()).getDefaultValue()))
                    strData.add(((Input)atom).getScrollDefaultValue());
                else if( atom instanceof DateAtom)
                    strData.add(  atom.getValue());
                else if( atom instanceof Combo)
                    strData.add(  atom.getValue());
                else
                    strData.add("");

                m_alStrVarName.add(m_alBindedAtoms.get(i).getVarName());
            }
            else if(atom instanceof Radio)
            {
                bRadioType = true;
            }
            else if(atom instanceof Check || atom instanceof ToggleSwitch)
            {
                bCheckType = true;
            }
            else if(atom instanceof RangeSliderAtom || atom instanceof SliderAtom || atom instanceof VerticalSliderAtom
                    || atom instanceof VerticalRangeSliderAtom)
            {
                bRangeType = true;
            }
        }
        //쿼리를 스크롤의 바인딩된 컬럼에서 값 가져올때 인덱스를 사용하기 때문에 순서가 중요하다.
        setQueryBindIndex(queryBindIndex);
        //읽기전용이 아닌경우 데이터 초기화
        if(m_ExtensionAttrib.isReadOnly() == false)
        {
            // Editable controls get every row up front: getAllRow times getEntireColumn rows, e.g.
            // 10 rows and 2 columns give 20, each with its own copy of the template and an empty
            // image map. Read-only controls start without rows here.
            for(int i = 0; i < m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn(); i++){
                m_alStrDatas.add((ArrayList<String>) strData.clone());
                HashMap<String, byte[]> imageData = new HashMap<>();
                m_alImageDatas.add(imageData);
            }
        }
        //라디오 사용시 데이터 설정
        if(bRadioType) {
            // The same row count is used for the radio, check and slider lists, so all the lists
            // filled here start at equal size.
            initRadioDatas(m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn(), false);
        }
        //체크 사용시 데이터 설정
        if(bCheckType)
        {
            initCheckDatas(m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn(), false);
        }
        //범위 슬라이더 사용시 데이터 설정
        if(bRangeType)
        {
            initRangeSliderDatas(m_ExtensionAttrib.getAllRow() * m_ExtensionAttrib.getEntireColumn(), false);
        }
    }
    /** init - 라디오 데이터 */
    public void initRadioDatas(int nRowCount, boolean bNextData){
        // Fills the radio lists. The first call derives the group names from the bound radios, and
        // later calls reuse m_alRadioDatasVarName. Rows are appended only when the control is
        // editable or bNextData is true; otherwise only the name list can change.
        if(m_alRadioDatas.size() == 0) {
            HashMap<String, String> radioData = new HashMap<>();
            //중복을 제거한 그룹네임을 등록한다.
            String strPattern = "";
            // strPattern holds the last group seen, so only the first radio of each consecutive
            // run sets the value. A radio with an empty group name writes to the previous group.
            // Example: radios A1, A2, B1 map group A to A1's display value and group B to B1's.
            for(int i = 0; i < m_alBindedAtoms.size(); i++){
                if(m_alBindedAtoms.get(i) instanceof Radio){
                    Atom tempAtom = m_alBindedAtoms.get(i);
                    //defaultValue 가 null 일 경우 해당 부분은 null로 채운다.
                    if(((Radio)tempAtom).isNullValue()) {
                        boolean bCheck = (((Radio) tempAtom).getGroupName().equals("") || strPattern.equals(((Radio) tempAtom).getGroupName()));
                        //중복이 아니라면...
                        if (!bCheck) {
                            strPattern = ((Radio) m_alBindedAtoms.get(i)).getGroupName();
                            radioData.put(((Radio) m_alBindedAtoms.get(i)).getGroupName(),null);
                        }
                        else if (((Radio) tempAtom).getGroupName().equals("")){
                            radioData.put(strPattern,null);
                        }
                    }
                    else {
                        //중복이 아니라면...
                        if (!(((Radio) tempAtom).getGroupName().equals("")) && !(strPattern.equals(((Radio) tempAtom).getGroupName()))) {
                            strPattern = ((Radio) m_alBindedAtoms.get(i)).getGroupName();
                            radioData.put(((Radio) m_alBindedAtoms.get(i)).getGroupName(), ((Radio) m_alBindedAtoms.get(i)).getDisplay());
                        }
                        else if (((Radio) tempAtom).getGroupName().equals("")){
                            radioData.put(strPattern,((Radio) m_alBindedAtoms.get(i)).getDisplay());
                        }
                    }
                    // Registers the group each radio resolved to, without duplicates.
                    if(!m_alRadioDatasVarName.contains(strPattern))
                        m_alRadioDatasVarName.add(strPattern);
                }
            }
            //읽기 전용이 아니거나 , 강제로 데이터를 넣어야하는경우
            if(!m_ExtensionAttrib.isReadOnly() || bNextData) {
                // Each row gets its own copy of the template map, so changing one row's selection
                // leaves the others untouched.
                for (int i = 0; i < nRowCount; i++) {
                    m_alRadioDatas.add((HashMap<String, String>) radioData.clone());
                }
            }
        }
        //기존 라디오 데이터 제어(중복데이터 제거)
        else{
            // Later calls rebuild the template from the first bound radio of each known group,
            // using null when that radio reports isNullValue, and then append nRowCount rows.
            HashMap<String, String> radioData = new HashMap<>();
            //바인드된 atom 중 그룹명이 같은 라디오를 검색하여 해당atom의 값을 추출
            for(int i = 0; i < m_alRadioDatasVarName.size(); i++){
                for(int j = 0; j < m_alBindedAtoms.size(); j++){
                    if(!(m_alBindedAtoms.get(j) instanceof Radio)) continue;
                    if( ((Radio) m_alBindedAtoms.get(j)).getGroupName().equals(m_alRadioDatasVarName.get(i))){
                        if(((Radio) m_alBindedAtoms.get(j)).isNullValue()){
                            radioData.put(m_alRadioDatasVarName.get(i),null);
                            break;
                        }
                        radioData.put(m_alRadioDatasVarName.get(i),((Radio) m_alBindedAtoms.get(j)).getDisplay());
                        break;
                    }
                }
            }
            //읽기 전용이 아니거나 , 강제로 데이터를 넣어야하는경우
            if(!m_ExtensionAttrib.isReadOnly() || bNextData) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alRadioDatas.add((HashMap<String, String>) radioData.clone());
                }
            }
        }
    }
    /** init - 체크 데이터 */
    public void initCheckDatas(int nRowCount, boolean bNextData){
        // Every Check and ToggleSwitch starts unchecked. The first call also registers their var
        // names, and later calls build the template from those names. Rows are appended only when
        // the control is editable or bNextData is true.
        if(m_alCheckDatas.size() == 0) {
            HashMap<String, Boolean> checkData = new HashMap<>();
            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                if (m_alBindedAtoms.get(i) instanceof Check || m_alBindedAtoms.get(i) instanceof ToggleSwitch) {
                    checkData.put(m_alBindedAtoms.get(i).getVarName(), false);
                    if(!m_alCheckDatasVarName.contains(m_alBindedAtoms.get(i).getVarName()))
                        m_alCheckDatasVarName.add(m_alBindedAtoms.get(i).getVarName());
                }
            }
            //읽기 전용이 아니거나 , 강제로 데이터를 넣어야하는경우
            if(!m_ExtensionAttrib.isReadOnly() || bNextData) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alCheckDatas.add((HashMap<String, Boolean>) checkData.clone());
                }
            }
        }else{
            HashMap<String, Boolean> checkData = new HashMap<>();
            for(int i = 0; i < m_alCheckDatasVarName.size(); i++){
                checkData.put(m_alCheckDatasVarName.get(i), false);
            }
            //읽기 전용이 아니거나 , 강제로 데이터를 넣어야하는경우
            if(!m_ExtensionAttrib.isReadOnly() || bNextData) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alCheckDatas.add((HashMap<String, Boolean>) checkData.clone());
                }
            }
        }
    }
    /** init - 범위 슬라이더 데이터 */
    public void initRangeSliderDatas(int nRowCount, boolean bNextData){
        // Each slider's template starts at its attribute values. The first call scans the bound
        // atoms and hands the list to the adapter; later calls look the atoms up in the document
        // by the stored names.
        if(m_alRangeSliderDatas.size() == 0) {
            RangeSliderAttrib  rangeSliderAtomAttrib;
            VerticalRangeSliderAttrib vRangeSliderAtomAttrib;
            VerticalSliderAttrib vSliderAtomAttrib;
            SliderAttrib sliderAtomAttrib;
            HashMap<String, float[]> RangeData = new HashMap<>();
            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                Atom atomObj = m_alBindedAtoms.get(i);

                if (atomObj instanceof RangeSliderAtom || atomObj instanceof SliderAtom || atomObj instanceof VerticalSliderAtom
                        || atomObj  instanceof VerticalRangeSliderAtom) {
                    if (atomObj instanceof RangeSliderAtom) {
                        rangeSliderAtomAttrib = (RangeSliderAttrib)(atomObj.getAttrib());
                        RangeData.put(atomObj.getVarName(), new float[]{rangeSliderAtomAttrib.getStartValue(),rangeSliderAtomAttrib.getEndValue()});
                    } else if (atomObj instanceof SliderAtom) {
                        sliderAtomAttrib = (SliderAttrib)(atomObj.getAttrib());
                        RangeData.put(atomObj.getVarName(), new float[]{sliderAtomAttrib.get_Value()});
                    } else if (atomObj instanceof VerticalSliderAtom) {
                        vSliderAtomAttrib = (VerticalSliderAttrib)(atomObj.getAttrib());
                        RangeData.put(atomObj.getVarName(), new float[]{vSliderAtomAttrib.get_Value()});
                    } else if(atomObj instanceof VerticalRangeSliderAtom){
                        vRangeSliderAtomAttrib = (VerticalRangeSliderAttrib)(atomObj.getAttrib());
                        RangeData.put(atomObj.getVarName(), new float[]{vRangeSliderAtomAttrib.getStartValue(),vRangeSliderAtomAttrib.getEndValue()});
                    }
                    if(!m_alRangeSliderDatasVarName.contains(atomObj.getVarName()))
                        m_alRangeSliderDatasVarName.add(atomObj.getVarName());
                }
            }
            //읽기 전용이 아니거나 , 강제로 데이터를 넣어야하는경우
            if(!m_ExtensionAttrib.isReadOnly() || bNextData) {
                for (int i = 0; i < nRowCount; i++) {
                    // HashMap.clone is shallow, so every new row starts with the same float array
                    // objects. setRangeValue replaces an entry with a new array rather than
                    // writing into the shared one.
                    m_alRangeSliderDatas.add((HashMap<String, float[]>) RangeData.clone());
                }
            }
            m_Extension_recyclerAdapter.setRangeSliderDatas(m_alRangeSliderDatas);
        }else{
            HashMap<String, float[]> RangeData = new HashMap<>();
            Atom atomObj;
            RangeSliderAttrib  rangeSliderAtomAttrib;
            VerticalRangeSliderAttrib vRangeSliderAtomAttrib;
            VerticalSliderAttrib vSliderAtomAttrib;
            SliderAttrib sliderAtomAttrib;
            for (int i = 0; i < m_alRangeSliderDatasVarName.size(); i++) {
                // Names that no longer resolve to a slider atom fail every instanceof test, so
                // they get no entry in the template.
                atomObj = m_objDoc.getAtomByVarName(m_alRangeSliderDatasVarName.get(i));
                if (atomObj instanceof RangeSliderAtom) {
                    rangeSliderAtomAttrib = (RangeSliderAttrib)(atomObj.getAttrib());
                    RangeData.put(atomObj.getVarName(), new float[]{rangeSliderAtomAttrib.getStartValue(),rangeSliderAtomAttrib.getEndValue()});
                } else if (atomObj instanceof SliderAtom) {
                    sliderAtomAttrib = (SliderAttrib)(atomObj.getAttrib());
                    RangeData.put(atomObj.getVarName(), new float[]{sliderAtomAttrib.get_Value()});
                } else if (atomObj instanceof VerticalSliderAtom) {
                    vSliderAtomAttrib = (VerticalSliderAttrib)(atomObj.getAttrib());
                    RangeData.put(atomObj.getVarName(), new float[]{vSliderAtomAttrib.get_Value()});
                } else if(atomObj instanceof VerticalRangeSliderAtom){
                    vRangeSliderAtomAttrib = (VerticalRangeSliderAttrib)(atomObj.getAttrib());
                    RangeData.put(atomObj.getVarName(), new float[]{vRangeSliderAtomAttrib.getStartValue(),vRangeSliderAtomAttrib.getEndValue()});
                }
            }
            //읽기 전용이 아니거나 , 강제로 데이터를 넣어야하는경우
            if(!m_ExtensionAttrib.isReadOnly() || bNextData) {
                for (int i = 0; i < nRowCount; i++) {
                    m_alRangeSliderDatas.add((HashMap<String, float[]>) RangeData.clone());
                }
            }
        }
    }
    /** 라디오 데이터를 반환한다 */
    public ArrayList<HashMap<String, String>> getRadioDatas(){ return m_alRadioDatas; }
    /** 체크 데이터를 반환한다 */
    public ArrayList<HashMap<String, Boolean>> getCheckDatas(){ return m_alCheckDatas; }
    /** 리스트에 string 텍스트를 추가하는 부분 */
    public void addRecyclerItemView(ArrayList<String> item){
        m_alStrDatas.add(item);
    }
    /** 어댑터를 초기화시,등록하거나 recycler Item이 변경되었을 경우 새로 해당 데이터들을 바인드한다 */
    public void recyclerNotify(){
        //Adapter에 데이터들을 init해준다.
        m_Extension_recyclerAdapter.updateListItems(m_alStrDatas, m_alImageDatas, m_alRadioDatas, m_alCheckDatas, m_alRangeSliderDatas, -1);
    }
    /** 어댑터를 초기화시,등록하거나 recycler Item이 변경되었을때 해당 데이터들을을 드로잉하기위해 재계산한다 */
    public void drawRefresh(){
        // Only free-form (type 2) and wrap-panel (type 3) controls can change size through this
        // call.
        calculateScrollSize();
    }
    /** Adapter의 데이터를 갱신한다. */
    public void recyclerNotify(int index){
        //Adapter에 데이터들을 갱신해준다.
        m_Extension_recyclerAdapter.updateListItems(m_alStrDatas, m_alImageDatas, m_alRadioDatas, m_alCheckDatas, m_alRangeSliderDatas, index);
    }
    /** Adapter의 데이터를 갱신한다.(insertion 의 기능수행 ) */
    public void recyclerInsertionNotify(int nRow)
    {
        // Passes all five lists together with the row where one was inserted, for the adapter's
        // insertion update.
        m_Extension_recyclerAdapter.updateInsertItems(m_alStrDatas, m_alImageDatas, m_alRadioDatas, m_alCheckDatas, m_alRangeSliderDatas, nRow);
    }
    //바인드 컨트롤을 가져오는부분
    public View getItemControl(int nRow, String varName, boolean isRowExist){
        // Finds the on-screen view of a bound var in a row. It first checks for a view saved for
        // that row and var by a property change, then for the view tagged with the var name inside
        // the visible item at that layout position. When the item is not laid out, isRowExist
        // false yields the adapter's default view and true yields null; any exception also yields
        // null.
        try {
            if(m_recyclerView.getChildCount() == 0 && m_Extension_recyclerAdapter.getItemCount() == 0)
            {
                if(!isRowExist)             return m_Extension_recyclerAdapter.getDefaultView(varName);
            }
            else {
                // Changed-property views are keyed by row and var name joined with a colon; for
                // example, row 3 of var qty is 3:qty.
                View changedPropertyView = m_objScrollAtom.getChangedPropertyView().get(nRow+":"+varName);
                if(changedPropertyView != null)
                    return changedPropertyView;

                // nRow is used as a layout position. Items scrolled off screen have no holder and
                // lead to the default view or null below.
                RecyclerView.ViewHolder item = m_recyclerView.findViewHolderForLayoutPosition((nRow));
                if (item == null && !isRowExist)
                    return m_Extension_recyclerAdapter.getDefaultView(varName);
                else if(item == null)
                    return null;
                View view = item.itemView.findViewWithTag(varName);
                if(view != null)
                    return view;
            }
        }catch(Exception e){
            Log.e("ExtensionScrollofAtom", "Error on Getting View on binded Atom");
            return null;
        }
        return null;
    }
    /** 바인드 컨트롤의 텍스트값을 가져오는부분
     * @param varName : 추출할 대상 atom의 이름 column 전용이아니다.
     * @return 해당 row의 값, 가져올 수 없으면 null */
    public String getControlValue(int nRow, String varName){
        // Reads one cell as text according to the atom type: text-type atoms from their slot in
        // m_alStrDatas, checks as their on or off value, radios as the group's stored value, and
        // any other type as an empty string. Null means the atom is unknown, the row is negative
        // or beyond the stored rows, or the slot cannot be read.
        Atom boundAtom = m_objDoc.getAtomByVarName(varName);
        String ControlValue;
        if(boundAtom == null || nRow < 0) return null;
        if(boundAtom instanceof Input || boundAtom instanceof DateAtom || boundAtom instanceof Combo
                || boundAtom instanceof EBookMultiMedia || boundAtom instanceof PictureAtom || boundAtom instanceof RatingBarAtom) {
            // Before any bind index or text rows exist, text-type cells read as empty strings
            // rather than null.
            if (m_hmQueryBindIndex == null || m_alStrDatas.size() == 0) {
                ControlValue = "";
            }else {
                //m_alStrData가 null이면 데이터를 읽어오지못함
                if(m_alStrDatas.size() <= nRow) return null;
                //바운드된 정보에서 해당이름의 atom에 해당되는 부분을 추출한다.
                int iIndex = -1;
                // A var with no slot leaves iIndex at -1. The get below then throws, and the catch
                // returns null.
                if(m_hmQueryBindIndex.containsKey(m_objDoc.getAtomByVarName(varName).getVarName()))
                    iIndex = m_hmQueryBindIndex.get(m_objDoc.getAtomByVarName(varName).getVarName());
                if (m_alStrDatas.get(nRow) == null) {
                    ControlValue = "";
                } else {
                    try {
                        ControlValue = m_alStrDatas.get(nRow).get(iIndex);
                    }catch(Exception e){
                        return null;
                    }
                }
            }
        }//체크의 경우 해당 row에 var에 대한 값이 체크되었는지를 Boolean 값으로 판별한다.
        else if(boundAtom instanceof Check || boundAtom instanceof ToggleSwitch){
            // Check values come from the row's flag: true gives the CheckofAtom check value or the
            // toggle's on value, false the uncheck or off value. A row without that key gives
            // null.
            if(m_alCheckDatas.size() <= nRow) return null;
            if(m_alCheckDatas.get(nRow).containsKey(varName) == false) return null;
            if(m_alCheckDatas.get(nRow).get(varName)){
                if(boundAtom instanceof Check)
                    ControlValue = ((CheckofAtom)boundAtom.getAtomView()).getCheckValue();
                else if(boundAtom instanceof ToggleSwitch)
                    ControlValue = ((ToggleSwitchAttrib) boundAtom.getAttrib()).getOnValue();
                else
                    ControlValue = "";
            }
            else{
                if(boundAtom instanceof Check)
                    ControlValue = ((CheckofAtom)boundAtom.getAtomView()).getUnCheckValue();
                else if(boundAtom instanceof ToggleSwitch)
                    ControlValue = ((ToggleSwitchAttrib) boundAtom.getAttrib()).getOffValue();
                else
                    ControlValue = "";
            }
        }//라디오의 경우 해당 라디오의 그룹명을 가져와서 체크된 라디오의 값을 가져온다.
        else if(boundAtom instanceof Radio) {
            // The stored group value is returned as is, which is null for a group the row lacks or
            // one filled from a null-valued radio.
            if(m_alRadioDatas.size() <= nRow) return null;
            String GroupName = ((Radio)boundAtom).getGroupName();
            ControlValue = m_alRadioDatas.get(nRow).get(GroupName);
        }else {
            ControlValue = "";
        }
        return ControlValue;
    }
    //바운드된 이미지 값을 가져오는부분
    public byte[] getControlImgValue(int nRow, String strBindedVarName){
        // Rows beyond the image list give null, and so does a row map that lacks the var.
        if(m_alImageDatas.size() <= nRow) return null;

        return  m_alImageDatas.get(nRow).get(strBindedVarName);
    }
    /**
     * 해당폼에 리드온리인경우 세팅한다.
     *
     * @param startNum setAtomRow를 시작할 Row길이
     */
    public void setWhenReadOnlyRow(int startNum)
    {
        String strProperVar;
        // Rewrites each cell of rows 0 to startNum-1 through setControlValue with its own current
        // value, so the padding in setControlValue extends the lists to cover these rows. Look
        // atoms are skipped, and null text becomes an empty string. Zero or negative startNum does
        // nothing.
        if(startNum <= 0) return;
        //추가되어있는 row가 존재한다고 가정했을 때
        for(int i = 0; i < startNum; i++){
            //column의 이름을 가져와서 setControlValue해준다
            for(Atom atom : m_objScrollAtom.getBindedAtoms()) {
                strProperVar = atom.getAttrib().getProperVar();
                if(atom instanceof Look) continue;
                //이미지의 경우 빈값이라면 null 값을 넣어준다.
                if( atom instanceof Scan) {
                    if(getControlImgValue(i, strProperVar) == null)
                    {
                        // The cast selects the byte[] overload; a bare null would match both
                        // setControlValue overloads and would not compile.
                        setControlValue(i, strProperVar, (byte[])null);
                    }
                    else{
                        setControlValue(i, strProperVar, getControlImgValue(i, strProperVar));
                    }
                }
                else
                {
                    if(getControlValue(i, strProperVar) == null)
                    {
                        setControlValue(i, strProperVar, "");
                    }
                    else{
                        setControlValue(i, strProperVar, getControlValue(i, strProperVar));
                    }
                }
            }
        }
    }
    /**
     * 해당폼에 특정 Row만 세팅한다. - 입력행례 등에 사용한다.
     *
     * @param rownum 특정 Row만 세팅할 row
     */
    public void setWhenReadOnlyOneRow(int rownum)
    {
        String strProperVar;
        // Same round trip as setWhenReadOnlyRow, but for one row. Read-only controls then rebind
        // only that row through recyclerNotify(rownum).
        if(rownum < 0) return;
        //column의 이름을 가져와서 setControlValue해준다
        for(Atom atom : m_objScrollAtom.getBindedAtoms()) {
            strProperVar = atom.getAttrib().getProperVar();
            if(atom instanceof Look) continue;
            //이미지의 경우 빈값이라면 null 값을 넣어준다.
            if( atom instanceof Scan) {
                if(getControlImgValue(rownum, strProperVar) == null)
                {
                    setControlValue(rownum, strProperVar, (byte[])null);
                }
                else{
                    setControlValue(rownum, strProperVar, getControlImgValue(rownum, strProperVar));
                }
            }
            else
            {
                if(getControlValue(rownum, strProperVar) == null)
                {
                    setControlValue(rownum, strProperVar, "");
                }
                else{
                    setControlValue(rownum, strProperVar, getControlValue(rownum, strProperVar));
                }
            }
        }

        if(m_ExtensionAttrib.isReadOnly()){
            recyclerNotify(rownum);
        }
    }
    /**
     * recycler의 row를 새로 연결하는 경우
     */
    public boolean checkneedToSetRow(){
        // Returns true when a bound kind's row count differs from the text row count. The first
        // matching combination of bound radio, check and scan decides which lists are compared.
        // Example: radio and check bound without scan, with 10 radio, 10 check and 9 text rows,
        // gives true. With none bound, the adapter's change-property map size is compared instead,
        // and an empty map gives false.
        boolean needToSetRow = true;

        int radioCount = m_alRadioDatas.size();
        int checkCount = m_alCheckDatas.size();
        int imageCount = m_alImageDatas.size();
        int textCount = m_alStrDatas.size();

        //바인드된 종류별 데이터 개수가 텍스트 데이터 개수와 다른지 확인한다.
        if(m_objScrollAtom.isBindRadio() && m_objScrollAtom.isBindCheck() && m_objScrollAtom.isBindScan())
        {
            needToSetRow = (radioCount != checkCount || checkCount != imageCount || imageCount != textCount);
        }
        else if(m_objScrollAtom.isBindRadio() && m_objScrollAtom.isBindScan())
        {
            needToSetRow = (radioCount != imageCount || imageCount != textCount);
        }
        else if(m_objScrollAtom.isBindCheck() && m_objScrollAtom.isBindScan())
        {
            needToSetRow = (checkCount != imageCount || imageCount != textCount);
        }
        else if(m_objScrollAtom.isBindRadio() && m_objScrollAtom.isBindCheck())
        {
            needToSetRow = (checkCount != radioCount || radioCount != textCount);
        }
        else if(m_objScrollAtom.isBindCheck())
        {
            needToSetRow = ( checkCount != textCount);
        }
        else if(m_objScrollAtom.isBindRadio())
        {
            needToSetRow = radioCount != textCount;
        }
        else if(m_objScrollAtom.isBindScan() || m_objScrollAtom.isStringBindScan())
        {
            needToSetRow = imageCount != textCount;
        }
        else if (m_Extension_recyclerAdapter.getChangeProperty() != null && m_Extension_recyclerAdapter.getChangeProperty().size() > 0)
        {
            needToSetRow = m_Extension_recyclerAdapter.getChangeProperty().size() != textCount;
        }
        else
            needToSetRow = false;

        return needToSetRow;
    }
    //바운드된 문자열 값을 해당 row에 바인드시켜주는부분
    public void setControlValue(int nRow, String varName, String value){
        //빈 데이터 셋팅 - row설정
        if(m_alStrDatas.size() == 0){
            // The text list is padded before anything is stored. When it is empty, it grows to
            // getDataRowCount rows, or up to nRow if that count is 0; when it is not empty, it
            // grows to nRow using row 0's width. Padding runs even if the var turns out to be
            // unknown below. Example: 3 rows and nRow 5 add rows 3, 4 and 5.
            if(m_alStrDatas.size() < m_objScrollAtom.getDataRowCount())
            {
                for(int i = m_alStrDatas.size(); i < m_objScrollAtom.getDataRowCount(); i++)
                {
                    ArrayList<String> emptyList = new ArrayList<>();
                    for( Atom atom : m_alBindedAtoms)
                    {
                        if( atom instanceof Input || atom instanceof DateAtom || atom instanceof Combo
                                || atom instanceof EBookMultiMedia || atom instanceof PictureAtom || atom instanceof RatingBarAtom)
                        {
                            emptyList.add("");
                        }
                    }
                    m_alStrDatas.add(emptyList);
                }
            }else if(m_objScrollAtom.getDataRowCount() == 0)
            {
                for(int i = m_alStrDatas.size(); i <= nRow; i++)
                {
                    ArrayList<String> emptyList = new ArrayList<>();
                    for( Atom atom : m_alBindedAtoms)
                    {
                        if( atom instanceof Input || atom instanceof DateAtom || atom instanceof Combo
                                || atom instanceof EBookMultiMedia || atom instanceof PictureAtom || atom instanceof RatingBarAtom)
                        {
                            emptyList.add("");
                        }
                    }
                    m_alStrDatas.add(emptyList);
                }
            }
        }else {
            if (nRow >= m_alStrDatas.size()) {
                for (int i = m_alStrDatas.size(); i <= nRow; i++) {
                    ArrayList<String> emptyList = new ArrayList<>();
                    for (int j = 0; j < m_alStrDatas.get(0).size(); j++) {
                        emptyList.add("");
                    }
                    m_alStrDatas.add(emptyList);
                }
            }
        }
        Atom boundAtom = m_objDoc.getAtomByVarName(varName);
        // An unknown var or row -1 ends the call here, after any padding.
        if(boundAtom == null || nRow == -1) return;
        //빈 데이터 셋팅 - col설정 - input 류의 atom
        if(boundAtom instanceof Input || boundAtom instanceof DateAtom || boundAtom instanceof Combo
                || boundAtom instanceof EBookMultiMedia || boundAtom instanceof PictureAtom || boundAtom instanceof RatingBarAtom)
        {
            // Without a bind index, nothing is stored. A var without a slot returns at once, and a
            // slot past the row's end throws inside set and is dropped.
            if (m_hmQueryBindIndex != null) {
                //해당 atom과 바인딩된 col에서의 index를 받아낸다.
                int iIndex = -1;
                if(m_hmQueryBindIndex.containsKey(varName))
                    iIndex = m_hmQueryBindIndex.get(varName);
                if (iIndex == -1) {
                    return;
                }
                //표시된 값에서 row 를 가져와서 수행한다.
                if (m_alStrDatas.get(nRow) != null) {
                    try {
                        m_alStrDatas.get(nRow).set(iIndex, value);
                    } catch (Exception e) {}
                }
            }
        }else{
            //체크의 경우 해당 row에 var에 대한 값이 체크되었는지를 Boolean 값으로 저장한다.
            if(boundAtom instanceof Check || boundAtom instanceof ToggleSwitch)
            {
                //빈 데이터 셋팅 - col설정 - 체크
                if(m_alCheckDatas.size() == 0){
                    // Check rows are padded like the text rows. In the non-empty case, each padded
                    // row holds only the key being set, because the inner loop puts varName once
                    // per key of row 0.
                    if(m_alCheckDatas.size() < m_objScrollAtom.getDataRowCount())
                    {
                        for(int i = m_alCheckDatas.size(); i < m_objScrollAtom.getDataRowCount(); i++)
                        {
                            HashMap<String, Boolean> emptyData = new HashMap<>();
                            for( Atom atom : m_alBindedAtoms)
                            {
                                if( atom instanceof Check || atom instanceof ToggleSwitch)
                                {
                                    emptyData.put(atom.getVarName(), false);
                                }
                            }
                            m_alCheckDatas.add(emptyData);
                        }
                    }else if(m_objScrollAtom.getDataRowCount() == 0)
                    {
                        for(int i = m_alCheckDatas.size(); i <= nRow; i++)
                        {
                            HashMap<String, Boolean> emptyData = new HashMap<>();
                            for( Atom atom : m_alBindedAtoms)
                            {
                                if( atom instanceof Check || atom instanceof ToggleSwitch)
                                {
                                    emptyData.put(atom.getVarName(), false);
                                }
                            }
                            m_alCheckDatas.add(emptyData);
                        }
                    }
                }else {
                    if (nRow >= m_alCheckDatas.size()) {
                        for (int i = m_alCheckDatas.size(); i <= nRow; i++) {
                            HashMap<String, Boolean> emptyData = new HashMap<>();
                            for (int j = 0; j < m_alCheckDatas.get(0).size(); j++) {
                                emptyData.put(varName, false);
                            }
                            m_alCheckDatas.add(emptyData);
                        }
                    }
                }
                // The flag is true only when value equals the check value of the Check's alter
                // view or the toggle's on value; any other value, including the off values, clears
                // it.
                if(boundAtom instanceof Check) {
                    //해당 값이 체크값과 같을 경우 체크된 상태를 넣어주고 다를경우 체크해제한다.
                    if (((CheckofAtom)((Check) boundAtom).getAlterView()).getCheckValue().equals(value)) {
                        m_alCheckDatas.get(nRow).put(varName, true);
                    } else {
                        m_alCheckDatas.get(nRow).put(varName, false);
                    }
                }
                //토글스위치의 On 값과 같을 경우 체크
                else if(boundAtom instanceof ToggleSwitch)
                {
                    if (((ToggleSwitchAttrib)boundAtom.getAttrib()).getOnValue().equals(value)) {
                        m_alCheckDatas.get(nRow).put(varName, true);
                    } else {
                        m_alCheckDatas.get(nRow).put(varName, false);
                    }
                }
            }//라디오의 경우 해당 라디오의 그룹명에 값을 저장한다.
            else if(boundAtom instanceof Radio) {
                //빈 데이터 셋팅 - col설정 - 라디오
                if(m_alRadioDatas.size() == 0){
                    // Radio padding builds each row from the radio being set, repeated once per
                    // bound radio: its group name maps to its getDisplay value, and an empty group
                    // name puts the value under the last key held in strPattern.
                    if(m_alRadioDatas.size() < m_objScrollAtom.getDataRowCount())
                    {
                        for(int i = m_alRadioDatas.size(); i < m_objScrollAtom.getDataRowCount(); i++)
                        {
                            HashMap<String, String> emptyData = new HashMap<>();
                            //라디오의 name을 가져와 중복된 value 등록을 제어한다.
                            String strPattern = "";
                            for( Atom atom : m_alBindedAtoms)
                            {
                                if( atom instanceof Radio)
                                {
                                    //중복이 아니라면...
                                    if(!(((Radio)boundAtom).getGroupName().equals("")) && !(strPattern.equals(((Radio)boundAtom).getGroupName()))) {
                                        strPattern = ((Radio)boundAtom).getGroupName();
                                        emptyData.put(strPattern, ((Radio)boundAtom).getDisplay());
                                    }
                                    else if(((Radio)boundAtom).getGroupName().equals("")){
                                        emptyData.put(strPattern, ((Radio)boundAtom).getDisplay());
                                    }
                                }
                            }
                            m_alRadioDatas.add(emptyData);
                        }
                    }else if(m_objScrollAtom.getDataRowCount() == 0)
                    {
                        for(int i = m_alRadioDatas.size(); i <= nRow; i++)
                        {
                            HashMap<String, String> emptyData = new HashMap<>();
                            String strPattern = "";
                            for( Atom atom : m_alBindedAtoms)
                            {
                                if( atom instanceof Radio)
                                {
                                    //중복이 아니라면...
                                    if(!(((Radio)boundAtom).getGroupName().equals("")) && !(strPattern.equals(((Radio)boundAtom).getGroupName()))) {
                                        strPattern = ((Radio)boundAtom).getGroupName();
                                        emptyData.put(strPattern, ((Radio)boundAtom).getDisplay());
                                    }
                                    else if(((Radio)boundAtom).getGroupName().equals("")){
                                        emptyData.put(strPattern, ((Radio)boundAtom).getDisplay());
                                    }
                                }
                            }
                            m_alRadioDatas.add(emptyData);
                        }
                    }
                }else {
                    // Non-empty radio lists are padded to nRow with maps sized by row 0, each
                    // filled from the radio being set in the same way.
                    if (nRow >= m_alRadioDatas.size()) {
                        for (int i = m_alRadioDatas.size(); i <= nRow; i++) {
                            HashMap<String, String> emptyData = new HashMap<>();
                            String strPattern = "";
                            for (int j = 0; j < m_alRadioDatas.get(0).size(); j++) {
                                //중복이 아니라면...
                                if(!(((Radio)boundAtom).getGroupName().equals("")) && !(strPattern.equals(((Radio)boundAtom).getGroupName()))) {
                                    strPattern = ((Radio)boundAtom).getGroupName();
                                    emptyData.put(((Radio)boundAtom).getGroupName(), ((Radio)boundAtom).getDisplay());
                                }
                                else if(((Radio)boundAtom).getGroupName().equals("")){
                                    emptyData.put(strPattern, ((Radio)boundAtom).getDisplay());
                                }
                            }
                            m_alRadioDatas.add(emptyData);
                        }
                    }
                }
                // The value is stored under the radio's group; a radio with an empty group name
                // stores nothing.
                if(!((Radio)boundAtom).getGroupName().isEmpty())
                    m_alRadioDatas.get(nRow).put(((Radio) boundAtom).getGroupName(),value);
            }
            else if(boundAtom instanceof Scan) {
                // Scan cells hold images. The value is fetched as a URL, and the bytes go to
                // setImageTable, which also notifies the adapter for that row.
                setImageTable(getByteArrayImage(value,nRow, varName), nRow, varName);
            }
        }
    }
    //넘어온 이미지 URL을 ByteArray 로 변경시킨다.
    public byte[] getByteArrayImage(String imageURL, final int nRow, final String strBindedVarName)
    {
        // Downloads the URL on the calling thread with a 5 second connect timeout, decodes it to a
        // Bitmap and re-encodes it at quality 100. Any failure, including a bad URL or undecodable
        // data, falls back to an asynchronous Glide load and returns null at once.
        try {
            URL url = new URL(imageURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bit = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output format follows the URL ending: a png suffix in any letter case gives PNG,
            // and anything else gives JPEG. For example, photo.PNG stays PNG and photo.webp
            // becomes JPEG.
            if(imageURL.toLowerCase().endsWith("png")) {
                bit.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            else{
                bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

            return out.toByteArray();
        } catch (Exception exception) {
            try {
                // The fallback needs an Activity context to post to the UI thread. A non-Activity
                // context throws ClassCastException, which the catch below turns into a null
                // result.
                final Context context = m_objDoc.getActivityCtx();

                //직접 가져오지 못한 경우 Glide로 받아서 비동기로 이미지 테이블에 저장한다.
                ((Activity)context).runOnUiThread(() -> {
                        Glide.with(context).load(imageURL)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bit, GlideAnimation<? super Bitmap> glideAnimation) {
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        if(imageURL.toLowerCase().endsWith("png")) {
                                            bit.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        }
                                        else{
                                            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        }
                                        // When Glide finishes, the bytes are stored for the same
                                        // row and var. This overwrites the null returned earlier
                                        // to the caller and rebinds that row.
                                        setImageTable(out.toByteArray(),nRow, strBindedVarName);
                                    }
                                });


                });

            } catch (Exception e1) {
                return null;
            }
            Log.d("ExtensionimageData", "Error on getting byte array");
            return null;
        }
    }
    //바운드된 값(이미지)값을 Byte변환된 값을 해당부분에 바인드-시켜주는부분
    public void setControlValue(int nRow, String strBindedVarName, byte[] nImageCode){
        //빈 이미지 데이터 셋팅 - row설정
        if(m_alImageDatas.size() == 0){
            // Pads the image list like the text rows: to getDataRowCount rows when it is empty, up
            // to nRow when that count is 0, or up to nRow when it is not empty. Each padded row
            // holds only this var with a null image.
            if(m_alImageDatas.size() < m_objScrollAtom.getDataRowCount())
            {
                for(int i = m_alImageDatas.size(); i < m_objScrollAtom.getDataRowCount(); i++)
                {
                    HashMap<String, byte[]> emptyList = new HashMap<>();
                    emptyList.put(strBindedVarName, null);
                    m_alImageDatas.add(emptyList);
                }
            }else if(m_objScrollAtom.getDataRowCount() == 0)
            {
                for(int i = m_alImageDatas.size(); i <= nRow; i++)
                {
                    HashMap<String, byte[]> emptyList = new HashMap<>();
                    emptyList.put(strBindedVarName, null);
                    m_alImageDatas.add(emptyList);
                }
            }
        }else {
            if (nRow >= m_alImageDatas.size()) {
                for (int i = m_alImageDatas.size(); i <= nRow; i++) {
                    HashMap<String, byte[]> emptyList = new HashMap<>();
                    emptyList.put(strBindedVarName, null);
                    m_alImageDatas.add(emptyList);
                }
            }
        }

        // Negative rows stop after the padding. Otherwise the image replaces whatever the row held
        // for this var.
        if(nRow > -1) {
            m_alImageDatas.get(nRow).put(strBindedVarName, nImageCode);
        }
    }
    /**
     * Maps a view inside an item to its data row, subtracting one for the input row unless the
     * position is NO_POSITION. A view outside any item yields the owning atom's selected row.
     */
    public int getViewPosition(View view){
        RecyclerView.ViewHolder holder = m_recyclerView.findContainingViewHolder(view);
        if(holder != null){
            if(m_ExtensionAttrib.getInputRow())
                return holder.getLayoutPosition() != RecyclerView.NO_POSITION ? holder.getLayoutPosition() -1 : RecyclerView.NO_POSITION;
            else
                return holder.getLayoutPosition();
        }
        return m_objScrollAtom.getSelectedRow();
    }
    @Override
    public TouchControl getControlView(int nRow, int index){
        // Accepts only TouchControl views; null comes back when the view is missing or of another
        // type.
        View view =  getItemControl(nRow, index);
        if(view != null && view instanceof TouchControl)
            return (TouchControl)view;
        return null;
    }
    //ByteArray로 변환된 이미지 값을 해당 row에 세팅하는 메소드
    public void setImageTable(byte[] imageData, int nRow, String varName ) {
        // When the image table is empty it is filled with placeholder maps up to getAllRow() or
        // nRow, whichever is larger. For example, getAllRow() = 10 gives 11 maps (rows 0 to 10),
        // and nRow 12 gives 13.
        if( m_alImageDatas.size() == 0 )
        {
            //부족한 이미지의 Hash -given row
            for( int i = m_alImageDatas.size(); i <= Math.max(nRow, m_ExtensionAttrib.getAllRow()); i++)
            {
                HashMap<String, byte[]> emptyList = new HashMap<>();
                emptyList.put(varName, null);
                m_alImageDatas.add(emptyList);
            }
            // The padding loop above runs up to max(nRow, getAllRow), so the target row map exists
            // at this point.
            HashMap<String, byte[]> map=m_alImageDatas.get(nRow);
            map.put(varName,imageData);
            m_alImageDatas.set(nRow,map);
        }
        //이미 데이터가 (이미지테이블)가 있을경우...
        else if( m_alImageDatas.size() > nRow)
        {
            // A row that already exists keeps its other vars; only this var's entry changes.
            HashMap<String, byte[]> map=m_alImageDatas.get(nRow);
            map.put(varName,imageData);
            m_alImageDatas.set(nRow,map);
        }
        //이미지 테이블이 새로할당되었을경우.......
        else
        {
            //전체 이미지 테이블의 크기가 주어진 row보다는 작을 경우 - 사이값이 존재할 경우
            if(m_alImageDatas.size() <= nRow){
                // Adds nRow - size + 1 maps, starting one below the current end. Example: 3 rows
                // and nRow 5 add three maps, giving six rows so index 5 exists. The row is then
                // replaced with a fresh map holding only this var.
                for( int i = m_alImageDatas.size()-1; i < nRow; i++)
                {
                    //해당 공백부분의 row를 채워준다.
                    HashMap<String, byte[]> emptyList = new HashMap<>();
                    emptyList.put(varName, null);
                    m_alImageDatas.add(emptyList);
                }
            }
            HashMap<String, byte[]> rowImages = new HashMap<>();
            rowImages.put(varName, imageData);
            m_alImageDatas.set(nRow, rowImages);
            //given row의 마지막부분이 잔여 부분의 dummy를 채움 -given row
            if( m_ExtensionAttrib.getAllRow() > m_alImageDatas.size() )
            {
                // Then pads the list up to getAllRow rows; for example, 6 rows and getAllRow 10
                // add rows 6 to 9.
                for( int i = m_alImageDatas.size(); i < m_ExtensionAttrib.getAllRow(); i++)
                {
                    HashMap<String, byte[]> dummyList = new HashMap<>();
                    dummyList.put(varName, null);
                    m_alImageDatas.add(dummyList);
                }
            }

        }
        // Records the var for insertRow and addBlankImage, then rebinds only row nRow.
        if(!m_alImageDatasVarName.contains(varName))
            m_alImageDatasVarName.add(varName);
        recyclerNotify(nRow);
    }
    /**데이터를 추가하기전 또는 새 데이터를 추가하기전에 Row/Col을 모두 삭제한다.*/
    public void clearContents(){
        // Clears the text, image and check rows but leaves the radio and slider rows and every
        // var-name list. Read-only controls also drop the adapter's change-property map. No
        // adapter refresh happens here.
        m_alStrDatas.clear();
        m_alImageDatas.clear();
        m_alCheckDatas.clear();
        //변경사항전부 초기화
        if(m_ExtensionAttrib.isReadOnly()) {
            if(m_Extension_recyclerAdapter != null)
            {
                if (m_Extension_recyclerAdapter.getChangeProperty() != null)
                    m_Extension_recyclerAdapter.getChangeProperty().clear();
            }
        }
    }
    /**데이터를 row추가하는 부분
     * @param row : 추가할 위치값*/
    public boolean insertRow(int row)
    {
        // Inserts a blank row at row into each list whose kind is in use, then refreshes the
        // adapter. A negative row returns false; otherwise the result is true.
        if(row < 0) return false;
        //바인드된 텍스트값이 존재할때..
        if(m_alStrVarName.size() != 0){
            // The blank text row has one empty string per registered text var.
            ArrayList<String> emptyList = new ArrayList<>();
            //빈 데이터 셋팅 - col설정 - 빈 row생성
            for(int k = 0; k < m_alStrVarName.size(); k++){
                emptyList.add("");
            }

            //부족한 m_alStrData - given row
            if(m_alStrDatas.size() < row)
            {
                // For example, 2 text rows and row 5 give nSize 5, so rows are appended for indexes
                // 2 to 5, leaving 6 rows, each with its own list.
                int nSize = row;
                for( int i = m_alStrDatas.size(); i <= nSize; i++)
                {
                    m_alStrDatas.add(new ArrayList<>(emptyList));
                }
            }
            else{
                // When the list already reaches row, the blank row is inserted there and later
                // rows move down by one; when row equals the size, it is appended.
                m_alStrDatas.add(row, emptyList);
            }
        }

        //바인드된 이미지테이블값이 존재할때...
        if(m_alImageDatasVarName.size() != 0){
            //테이블 이름을 이미지 해쉬맵의 키로 지정지어서 검색간 사용하기 위함
            HashMap<String, byte[]> emptyList = new HashMap<>();
            for(int k = 0; k < m_alImageDatasVarName.size(); k++){
                emptyList.put(m_alImageDatasVarName.get(k), null);
            }

            //부족한 m_alImageDatas - given row
            if(m_alImageDatas.size() < row)
            {
                int nSize = row;
                for( int i = m_alImageDatas.size(); i <= nSize; i++)   // 텍스트와 같이 행 개수부터 row 까지, 행마다 새 맵으로 채운다
                {
                    m_alImageDatas.add(new HashMap<>(emptyList));
                }
            }else{
                m_alImageDatas.add(row, emptyList);
            }
        }
        //바인드된 Radio값이 존재할 때..
        if(m_alRadioDatasVarName.size() != 0){
            //테이블 이름을 라디오 해쉬맵의 키로 지정지어서 검색간 사용하기 위함
            HashMap<String, String> emptyList = new HashMap<>();
            for(int k = 0; k < m_alRadioDatasVarName.size(); k++){
                // Blank radio rows use an empty string for each group, unlike initRadioDatas,
                // which stores display values or null.
                emptyList.put(m_alRadioDatasVarName.get(k), "");
            }

            //부족한 m_alRadioData - given row
            if(m_alRadioDatas.size() < row)
            {
                int nSize = row;
                for( int i = m_alRadioDatas.size(); i <= nSize; i++)   // 텍스트와 같이 행 개수부터 row 까지, 행마다 새 맵으로 채운다
                {
                    m_alRadioDatas.add(new HashMap<>(emptyList));
                }
            }else{
                m_alRadioDatas.add(row, emptyList);
            }
        }
        //바인드된 Check값이 존재할 때..
        if(m_alCheckDatasVarName.size() != 0){
            //테이블 이름을 체크 해쉬맵의 키로 지정지어서 검색간 사용하기 위함
            HashMap<String, Boolean> emptyList = new HashMap<>();
            for(int k = 0; k < m_alCheckDatasVarName.size(); k++){
                emptyList.put(m_alCheckDatasVarName.get(k), false);
            }

            //부족한 m_alCheckData - given row
            if(m_alCheckDatas.size() < row)
            {
                int nSize = row;
                for( int i = m_alCheckDatas.size(); i <= nSize; i++)   // 텍스트와 같이 행 개수부터 row 까지, 행마다 새 맵으로 채운다
                {
                    m_alCheckDatas.add(new HashMap<>(emptyList));
                }
            }else{
                m_alCheckDatas.add(row, emptyList);
            }
        }
        //바인드된 범위 슬라이더 값이 존재할 때..
        if(m_alRangeSliderDatas.size() != 0){
            //변수명을 범위 슬라이더 해쉬맵의 키로 지정지어서 검색간 사용하기 위함
            HashMap<String, float[]> emptyList = new HashMap<>();
            // Slider rows are gated on existing slider data rather than the var-name list. The
            // blank row takes each slider's current attribute values, looked up through the
            // document.
            RangeSliderAttrib  rangeSliderAtomAttrib;
            VerticalRangeSliderAttrib vRangeSliderAtomAttrib;
            VerticalSliderAttrib vSliderAtomAttrib;
            SliderAttrib sliderAtomAttrib;

            for(int k = 0; k < m_alRangeSliderDatasVarName.size(); k++) {
                Atom atomObj = m_objDoc.getAtomByVarName(m_alRangeSliderDatasVarName.get(k));
                if (atomObj instanceof RangeSliderAtom) {
                    rangeSliderAtomAttrib = (RangeSliderAttrib) (atomObj.getAttrib());
                    emptyList.put(atomObj.getVarName(), new float[]{rangeSliderAtomAttrib.getStartValue(), rangeSliderAtomAttrib.getEndValue()});
                } else if (atomObj instanceof SliderAtom) {
                    sliderAtomAttrib = (SliderAttrib) (atomObj.getAttrib());
                    emptyList.put(atomObj.getVarName(), new float[]{sliderAtomAttrib.get_Value()});
                } else if (atomObj instanceof VerticalSliderAtom) {
                    vSliderAtomAttrib = (VerticalSliderAttrib) (atomObj.getAttrib());
                    emptyList.put(atomObj.getVarName(), new float[]{vSliderAtomAttrib.get_Value()});
                } else if (atomObj instanceof VerticalRangeSliderAtom) {
                    vRangeSliderAtomAttrib = (VerticalRangeSliderAttrib) (atomObj.getAttrib());
                    emptyList.put(atomObj.getVarName(), new float[]{vRangeSliderAtomAttrib.getStartValue(), vRangeSliderAtomAttrib.getEndValue()});
                }
            }

            //부족한 m_alRangeSliderDatas - given row
            if(m_alRangeSliderDatas.size() < row)
            {
                int nSize = row;
                for( int i = m_alRangeSliderDatas.size(); i <= nSize; i++)                {                   m_alRangeSliderDatas.add(new HashMap<>(emptyList));                }   // 텍스트와 같이 행 개수부터 row 까지, 행마다 새 맵으로 채운다
            }else{
                m_alRangeSliderDatas.add(row, emptyList);
            }
        }

        // A bound label-number atom makes the whole list rebind. Otherwise only the inserted
        // position is refreshed, shifted by one when an input row is shown. A read-only control
        // with no laid-out children or no adapter items also rebinds fully.
        if(m_objScrollAtom.isBindLabelNum()){
            recyclerNotify();
        }else{
            int pos = row;
            if(m_ExtensionAttrib.getInputRow())
                pos = row + 1;

            if(m_ExtensionAttrib.isReadOnly())
            {
                if(m_recyclerView.getChildCount() == 0 || m_Extension_recyclerAdapter.getItemCount() == 0)
                    recyclerNotify();
                else recyclerNotify(pos);
            }
            else
                recyclerNotify(pos);
        }
        return true;
    }
    //데이터를 row삭제하는 부분
    @Override
    public boolean deleteRow(int row){
        // A row below 0 or above the adapter count only triggers a full refresh and returns false.
        // Otherwise the row is removed from each list long enough to contain it, and shorter lists
        // are left alone.
        if(row < 0 || row > m_Extension_recyclerAdapter.getItemCount()) {
            recyclerNotify();
            return false;
        }
        if(m_alStrDatas.size() > row)
            m_alStrDatas.remove(row);
        if(m_alImageDatas.size() > row)
            m_alImageDatas.remove(row);
        if(m_alRadioDatas.size() > row)
            m_alRadioDatas.remove(row);
        if(m_alCheckDatas.size() > row)
            m_alCheckDatas.remove(row);
        if(m_alRangeSliderDatas.size() > row)
            m_alRangeSliderDatas.remove(row);
        //데이터가 존재 하지 않을 경우 전체 수정항목 초기화
        if(m_alStrDatas.size() == 0 && m_Extension_recyclerAdapter.getChangeProperty() != null)
            m_Extension_recyclerAdapter.getChangeProperty().clear();
        // Removal shifts every later row up, so the whole list is rebound rather than a single
        // position.
        recyclerNotify();
        return true;
    }
    //데이터를 전부 삭제하는 부분
    public void deleteAll(){         m_alStrDatas.clear();        m_alImageDatas.clear();        recyclerNotify();    }
    /** strData 존재여부 */
    public boolean getContainsStrValue(int nRow, String value){   return m_alStrDatas.get(nRow).contains(value);    }
    /** byteData 존재여부 */
    public boolean getContainsByteValue(int nRow, byte[] value, String varName){
        // Images compare by their bytes. Two nulls count as contained; a null value against a
        // stored image does not.
        try {
            if(nRow >= m_alImageDatas.size()) return false;
            //동일한 데이터 확인
            if(m_alImageDatas.size() != 0 && m_alImageDatas.get(nRow) != null && m_alImageDatas.get(nRow).get(varName) != null)
                return Arrays.equals(m_alImageDatas.get(nRow).get(varName), value);
            //저장된 값이 비어있는 경우
            else if( m_alImageDatas.size() != 0 && m_alImageDatas.get(nRow) != null && value != null)
                return value.equals(m_alImageDatas.get(nRow).get(varName));
            else {
                // This path is reached when value is null or the row map is null. The image list
                // is padded to getDataRowCount, and then the cell is checked again: a stored image
                // compares by bytes, a missing image against a non-null value gives false, and two
                // nulls fall through to true. A null row map throws, and the catch returns false.
                ArrayList<HashMap<String, byte[]>> alImagesDatas = getAlImageDatas();

                //부족한 이미지의 Hash -given row
                if (alImagesDatas.size() < m_objScrollAtom.getDataRowCount()) {
                    for (int i = alImagesDatas.size(); i < m_objScrollAtom.getDataRowCount(); i++) {
                        HashMap<String, byte[]> emptyList = new HashMap<>();
                        emptyList.put(varName, null);
                        alImagesDatas.add(emptyList);
                    }
                }
                //한번더 비어있는지 검사
                if (m_alImageDatas.get(nRow).get(varName) != null)
                    return Arrays.equals(m_alImageDatas.get(nRow).get(varName), value);
                else if (value != null) {
                    return false;
                }
            }
        }catch(Exception e){
            Log.e("ExtensionScrollofAtom", "Error on Checking is Contain Value : \n " + e.getMessage());
            return false;
        }
        return true;
    }
    /** 로딩상태 체크 */
    public void setIsLoading(boolean isLoading){m_isLoading = isLoading;}
    public boolean isLoading(){return m_isLoading;}
    /** 묶인 컬럼을 가져오기위함 */
    public ArrayList<String> getAlStrVarName(){
        // Fills the names from the bound atoms only while the list is empty. initRecyclerItemView
        // clears and fills it the same way, so entries are not duplicated.
        if(m_alStrVarName.size() == 0){
            for(int i = 0; i < m_alBindedAtoms.size();i++){
                Atom atom = m_alBindedAtoms.get(i);
                if (atom instanceof Input || atom instanceof DateAtom || atom instanceof Combo
                                          || atom instanceof EBookMultiMedia || atom instanceof PictureAtom || atom instanceof RatingBarAtom) {
                    m_alStrVarName.add(atom.getVarName());
                }
            }
        }
        return m_alStrVarName;
    }
    /** 어댑터의 현재 데이터 개수을 가져오기위함 - 스크롤 로딩을 위해서  */
    public int getAdapterItemCount(){
        return m_Extension_recyclerAdapter.getItemCount();
    }
    /** 빈 데이터 셋팅 */
    public void addBlankValue(int count){
        // Appends count blank rows to the text, check and radio lists that already have rows,
        // sizing each from row 0. Check and radio keys come from the var-name lists by position,
        // so those lists must be at least as long as row 0's map. Image and slider lists are not
        // touched.
        for(int i = 0; i < count; i++) {
            if(m_alStrDatas.size() != 0){
                ArrayList<String> emptyList = new ArrayList<>();
                for(int j = 0; j < m_alStrDatas.get(0).size(); j++){
                    emptyList.add("");
                }
                m_alStrDatas.add(emptyList);
            }
            if(m_alCheckDatas.size() != 0){
                HashMap<String, Boolean> emptyData = new HashMap<>();
                for(int j = 0; j < m_alCheckDatas.get(0).size(); j++){
                    emptyData.put(m_alCheckDatasVarName.get(j), false);
                }
                m_alCheckDatas.add(emptyData);
            }
            if(m_alRadioDatas.size() != 0){
                HashMap<String, String> emptyData = new HashMap<>();
                for(int j = 0; j < m_alRadioDatas.get(0).size(); j++){
                    emptyData.put(m_alRadioDatasVarName.get(j), "");
                }
                m_alRadioDatas.add(emptyData);
            }
        }
    }
    /** 빈 이미지 셋팅 */
    public void addBlankImage(int count){
        for(int i = 0; i < count; i++) {
            // An empty image list stays empty. Otherwise each blank row takes its keys from
            // m_alImageDatasVarName by position, sized like row 0.
            if(m_alImageDatas.size() == 0) continue;
            HashMap<String, byte[]> emptyData = new HashMap<>();
            for(int j = 0; j < m_alImageDatas.get(0).size(); j++){
                emptyData.put(m_alImageDatasVarName.get(j), null);
            }
            m_alImageDatas.add(emptyData);
        }
    }
    /**체크 아톰 변수명 리스트*/
    public ArrayList<String> getAlCheckDatasVarName(){return m_alCheckDatasVarName;}
    /**라디오 아톰 변수명 리스트*/
    public ArrayList<String> getAlRadioDatasVarName(){return m_alRadioDatasVarName;}
    /** 맨위로 스크롤 이동 */
    public void scrollTop(){
        // The save in modifyRow sets the refresh flag, so a scrollTop call made while the flag is
        // set leaves the list position unchanged.
        if(!m_ExtensionAttrib.isRefreshScrollTopFlag())
        {
            m_recyclerView.scrollToPosition(0);
        }
    }
    /**
     * The atom argument is not passed on; both methods delegate to the row-and-column versions of
     * the superclass.
     */
    public Attrib getLookAtomAttrib(int nRow, int nColumn, Atom atom)                         { return super.getLookAtomAttrib( nRow, nColumn); }
    public Attrib getAttrib(int nRow, int nColumn, Atom atom)                               { return super.getAttrib(nRow, nColumn); }

    /** 변경된 프로퍼티 뷰 정보를 저장한다. */
    public void setChangedPropertyView(HashMap<String, View> changedPropertyView){ m_Extension_recyclerAdapter.setChangedPropertyView(changedPropertyView); }
    public void setEffectPropertyView(HashMap<String, View> effectPropertyView){ m_Extension_recyclerAdapter.setEffectPropertyView(effectPropertyView); }
    public HashMap<String, View> getEffectPropertyView(){ return m_Extension_recyclerAdapter.getEffectPropertyView(); }
    /** Extension_scroll이 터치 이벤트가 있을경우 부모에 이벤트를 뺏겨서 자신도 이벤트 처리를 수행하기 위한 함수 */
    public boolean canScroll(int dx, int dy) {
        // Decides whether this control, rather than its parent, should handle a drag of dx, dy
        // pixels. Horizontal-dominant moves, and any move within 100 ms after one, are always
        // taken. Example: a horizontal move at time t means a vertical move at t+80 ms is taken
        // too, and it refreshes the timestamp.
        if (m_recyclerView == null) return false;
        long lSysTime = System.currentTimeMillis();
        //가로 이동이거나 가로 스크롤 직후인 경우
        if(Math.abs(dx) > Math.abs(dy)
                || lSysTime - m_lLongHorizontalScroll < 100) {
            m_lLongHorizontalScroll = System.currentTimeMillis();

            return true;
        }

        if (m_alRangeSliderDatasVarName.size() != 0 && m_bCanRangeScroll) return true;

        // Scroll type 1 asks this view, not the RecyclerView, whether it can still move in the
        // dominant direction.
        if (m_ExtensionAttrib.getScrollType() == 1) {
            boolean canScroll;
            if (Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0) {
                    canScroll = this.canScrollVertically(1);
                } else {
                    canScroll = this.canScrollVertically(-1);
                }
            }
            else {
                if (dx > 0) {
                    canScroll = this.canScrollHorizontally(1);
                } else {
                    canScroll = this.canScrollHorizontally(-1);
                }
            }
            return canScroll;
        }

        // Downward drags are taken while the list can scroll down. At the bottom, the first drag
        // starts a load through onScrollBottom and is still taken; later drags are refused until
        // setIsLoading(false).
        if (dy > 0) {
            if(m_recyclerView.canScrollVertically(1))                    return true;
            if(!m_isLoading) {
                m_isLoading = true;
                m_objScrollAtom.onScrollBottom();
                return true;
            }
            if (m_objScrollAtom != null) {
                return false;
            }
        }
        else if(!m_recyclerView.canScrollVertically(-1)) {
            return false;
        }
        // Upward and zero drags reach this point only when the list can still scroll up, so it
        // returns true for them.
        return m_recyclerView.canScrollVertically(-1) || dy >= 0;
    }
    public boolean canFlingScroll(int velocityY)
    {
        // Decides whether a fling with velocityY belongs to this control. At the bottom, only
        // velocities of 0 or less are taken; at the top but not the bottom, positive velocities
        // and 0 are taken; in between, every fling is taken. Example: at the top with velocity
        // -300, the fling is refused and left to the parent.
        if (m_recyclerView == null) return false;

        if (!m_recyclerView.canScrollVertically(1) && velocityY <= 0) {//down
            return true;
        } else if (!m_recyclerView.canScrollVertically(1) && velocityY > 0) {//down
            return false;
        }
        if (!m_recyclerView.canScrollVertically(-1) && velocityY > 0) {//up
            return true;
        }
        return m_recyclerView.canScrollVertically(-1) || velocityY >= 0;
    }
    /** 롱 클릭 시 행 편집 메뉴를 띄운다 */
    private void longClickEvent() {
        // Builds the row menu on the document's activity context with an empty title; the chosen
        // entry's index goes to selectMenu.
        AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objDoc.getActivityCtx());
        builder.setTitle("");
        // The menu has three entries, starting with modify, when an input row is shown, and two
        // otherwise; selectMenu relies on this order.
        String[] menuText = m_ExtensionAttrib.getInputRow() ? new String[]{"수정하기","행추가","행삭제"} : new String[]{"행추가","행삭제"};
        builder.setItems(menuText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectMenu(which);
                    }
                });
        builder.show();
    }
    /**롱 클릭 다이얼로그 이벤트*/
    private void selectMenu(int nType){
        // Acts on the row selected at touch-down. With an input row, index 0 modifies, 1 inserts
        // only when serial-number updating is on, and 2 deletes; without one, 0 inserts and 1
        // deletes.
        int nNowRow = m_objScrollAtom.getSelectedRow();
            if(m_ExtensionAttrib.getInputRow())
            {
                switch ( nType )
                {
                    case 0   : modifyRow(nNowRow); break;
                    case 1   :
                        if(m_ExtensionAttrib.getIsUpdateSerialNum()) {// 일련번호일때만 사용되는 파라미터
                            m_objScrollAtom.insertRow(nNowRow);
                        }
                        break;
                    case 2   : m_objScrollAtom.deleteRow(nNowRow); break;
                }
            }
            else
            {
                switch ( nType )
                {
                    case 0   : m_objScrollAtom.insertRow(nNowRow); break;
                    case 1   : m_objScrollAtom.deleteRow(nNowRow); break;
                }
            }
    }

    /**입력행 레이아웃을 반환한다.*/
    public LinearLayout getInputRowLayout(){
        return m_Extension_recyclerAdapter.getInputRowLayout();
    }
    /**해당 Row에 대한 수정을 진행한다.*/
    private void modifyRow(int nRow){
        //입력행 레이아웃의 2번째 요소를 채워서 dialog를 띄운다.
        LinearLayout inputRow = (LinearLayout) m_Extension_recyclerAdapter.createAtomLayout(true);
        // Builds a fresh input-row layout from the adapter. Child 1 holds the atom views, each
        // tagged with its bound var name, and child 2 holds the button. The views are prefilled
        // from row nRow before the dialog opens.
        RelativeLayout atomWrapper = (RelativeLayout) inputRow.getChildAt(1);                   //수정할 Atom
        for(int i = 0; i < atomWrapper.getChildCount(); i++){
            View view = atomWrapper.getChildAt(i);
            if(view instanceof ScanofAtom){
                ((ScanofAtom) view).setIsInputRowDialog(true);
                byte[] imageData = getControlImgValue(nRow, view.getTag().toString());
                if(imageData != null)
                    ((ScanofAtom) view).setImage(imageData);
            }
            else{
                String ControlValue = getControlValue(nRow, view.getTag().toString());
                if( view instanceof EditofAtom || view instanceof DateofAtom || view instanceof ComboofAtom || view instanceof EBookMultiMediaofAtom || view instanceof PictureofAtom){
                    ((TouchControl)view).setValue(ControlValue);
                    if(view instanceof EBookMultiMediaofAtom)
                        ((EBookMultiMediaofAtom)view).setIsInputRowDialog(true);
                }
                else if( view instanceof RadioofAtom) {
                    // Radio, Check and ToggleSwitch views are checked only when the stored value
                    // equals their own value, check value or on value, respectively.
                    if( ((RadioofAtom)view).getStrValue().equals(ControlValue))
                        ((RadioofAtom)view).setChecked(true);
                    else
                        ((RadioofAtom)view).setChecked(false);
                }
                else if(view instanceof CheckofAtom){
                    if( ((CheckofAtom)view).getCheckValue().equals(ControlValue))
                        ((CheckofAtom)view).setChecked(true);
                    else
                        ((CheckofAtom)view).setChecked(false);
                }
                else if(view instanceof ToggleSwitchofAtom){
                    if( ((ToggleSwitchofAtom)view).getOnValue().equals(ControlValue))
                        ((ToggleSwitchofAtom)view).setChecked(true);
                    else
                        ((ToggleSwitchofAtom)view).setChecked(false);
                }
            }
        }
        //확인 버튼에 대한 리스너를 등록한다.
        RelativeLayout btnWrapper = (RelativeLayout)inputRow.getChildAt(2);
        Button btnModify = (Button)btnWrapper.getChildAt(0);
        btnModify.setText("수정");
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, each view's value is written back to row nRow. Images go directly
                // into m_alImageDatas and are marked with addImgUpdateRow; other controls go
                // through the atom's setValue and are recorded with addUpdateFlag.
                for(int i = 0; i < atomWrapper.getChildCount(); i++){
                    View view = atomWrapper.getChildAt(i);
                    String bindedVarName = view.getTag().toString();
                    Atom atom = m_objDoc.getAtomByVarName(bindedVarName);
                    if(atom.getVarName() == null) continue;

                    if(view instanceof ScanofAtom){
                        byte[] value = ((ScanofAtom)view).getImage();
                        m_alImageDatas.get(nRow).put(bindedVarName, value);
                        m_objScrollAtom.addImgUpdateRow(nRow);
                    }
                    else if( view instanceof EditofAtom || view instanceof DateofAtom || view instanceof ComboofAtom || view instanceof EBookMultiMediaofAtom || view instanceof PictureofAtom){
                        String value = null;
                        if(view instanceof EBookMultiMediaofAtom)
                            ((EBookMultiMediaofAtom)view).setEditModeFalse();
                        value = ((TouchControl)view).getValue();
                        m_objScrollAtom.setValue(nRow, bindedVarName,value);
                        // getDataRowColIndex turns the var name into the column index that
                        // addUpdateFlag records along with the new value.
                        m_objScrollAtom.addUpdateFlag(nRow , m_objScrollAtom.getDataRowColIndex(atom.getVarName()), value);
                    }
                    else if(view instanceof  RadioofAtom)
                    {
                        String value = ((RadioofAtom)view).getValue();
                        m_objScrollAtom.setValue(nRow, bindedVarName, value);
                        m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(atom.getVarName()), value);
                    }
                    else if(view instanceof  CheckofAtom)
                    {
                        String value = ((CheckofAtom)view).getValue();
                        m_objScrollAtom.setValue(nRow, bindedVarName, value);
                        m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(atom.getVarName()), value);
                    }
                    else if(view instanceof  ToggleSwitchofAtom)
                    {
                        String value = ((ToggleSwitchofAtom)view).getValue();
                        m_objScrollAtom.setValue(nRow, bindedVarName, value);
                        m_objScrollAtom.addUpdateFlag(nRow, m_objScrollAtom.getDataRowColIndex(atom.getVarName()), value);
                    }
                }

                // Serial-number updating is switched off only for the duration of
                // executeInputRowSaveAction and is restored afterward. The refresh flag stays set,
                // so scrollTop does nothing until the flag is cleared elsewhere.
                boolean isUpdateSerialNum = m_ExtensionAttrib.getIsUpdateSerialNum();
                //저장 동안 일련번호 갱신을 끈다.
                if(isUpdateSerialNum)
                    m_ExtensionAttrib.setIsUpdateSerialNum(false);
                m_ExtensionAttrib.setRefreshScrollTopFlag(true);
                m_objDoc.getActionManager().executeInputRowSaveAction();
                if(isUpdateSerialNum)
                    m_ExtensionAttrib.setIsUpdateSerialNum(true);
                MessageDialog.builderClose();

                //Save - (called the Event)
                m_objDoc.getActionManager().executeInquiryAction(0, "");
            }
        });
        //입력행 레이아웃을 어댑터에 대입시켜준다.
        m_Extension_recyclerAdapter.setInputRowLayout(inputRow);
        //입력행 다이얼로그를 띄운다.
        MessageDialog.showAtomInputRowDialog(m_objDoc.getActivityCtx(), inputRow);
    }

    /** 폼 스크롤 위치를 복원한다. */
    public void resetFormScroll(int nScroll, boolean bALLClear) {
        // Acts only inside a MapModelActivity. A positive nScroll scrolls the parent to that
        // offset; otherwise the parent moves to the top only when bALLClear is true and stays
        // where it is when it is false.
        if (m_objDoc.getActivityCtx() instanceof MapModelActivity) {
            ModelView modelView = ((MapModelActivity) m_objDoc.getActivityCtx()).getModelView();
            if (modelView != null && modelView.getParentScrollView() != null)
                if (nScroll > 0)
                    modelView.getParentScrollView().scrollTo(0, nScroll);
                else if (bALLClear) {
                    modelView.getParentScrollView().scrollTo(0, 0);
                }
        }
    }
    /**이미지 데이터 리스트*/
    public ArrayList<HashMap<String, byte[]>> getAlImageDatas(){return m_alImageDatas;}
    /**이미지 테이블 변수명 리스트*/
    public ArrayList<String> getalImageDatasVarName(){return m_alImageDatasVarName;}
    /**텍스트 데이터 리스트*/
    public ArrayList<ArrayList<String>> getStrDatas(){return m_alStrDatas;}
    /** Recycler어댑터 반환 */
    public ExtensionScrollRecyclerAdapter get_RecyclerAdapter(){return m_Extension_recyclerAdapter;}
    /**recyclerview 반환*/
    public RecyclerView getRecyclerView(){ return m_recyclerView; }
    /**범위 슬라이더 값 재설정*/
    public void setRangeValue(float nStart, float nEnd, String variableName, int nRow) {
        // Stores a two-element array even for single sliders. The row must already exist, and the
        // previous array is replaced rather than modified.
        m_alRangeSliderDatas.get(nRow).put(variableName, new float[]{nStart,nEnd});
    }

    public int getBottomMargin(){
        //base atoms bottom
        Rectangle scrollRect = getOriginalRectangle();
        int nAtomY, nAtomHeight;
        int BottomMargin = 0;
        // Returns the smallest gap between a bound atom's bottom and the scroll's bottom, in
        // original units. Example: a scroll at y 100 with height 200, and atoms at y 120 height 50
        // and y 200 height 80, give gaps 130 and 20, so the result is 20. With no bound atoms it
        // returns Integer.MAX_VALUE.
        int nMinMargin = Integer.MAX_VALUE;
        for (Atom atom : m_alBindedAtoms)
        {
            Rectangle rect = atom.getOriginRect().clone();
            nAtomY = rect.getY() - scrollRect.getY();
            nAtomHeight = rect.getHeight();

            BottomMargin = scrollRect.getHeight() - (nAtomY + nAtomHeight);
            if (BottomMargin < nMinMargin)
                nMinMargin = BottomMargin;
        }
        return nMinMargin;
    }

    public int getRightMargin(){
        //base atoms right
        Rectangle scrollRect = getOriginalRectangle();
        int nAtomX, nAtomWidth;
        int RightMargin = 0;
        // Same as getBottomMargin along x: the smallest gap from a bound atom's right edge to the
        // scroll's right edge.
        int nMinMargin = Integer.MAX_VALUE;
        for (Atom atom : m_alBindedAtoms)
        {
            Rectangle rect = atom.getOriginRect().clone();
            nAtomX  = rect.getX() - scrollRect.getX();
            nAtomWidth = rect.getWidth();

            RightMargin = scrollRect.getWidth() - (nAtomX + nAtomWidth);
            if (RightMargin < nMinMargin)
                nMinMargin = RightMargin;
        }
        return nMinMargin;
    }

    public void calculateScrollSize()
    {

        // Free-form (2) and wrap-panel (3) types measure their content, and other types never
        // resize here. A changed height updates the bound atoms' status and then the form size.
        boolean bChange = false;
        int ScrollType = m_ExtensionAttrib.getScrollType();
        switch (ScrollType){
            case 2: bChange = ExpandScrollSizeChanged(); break;
            case 3: bChange = WrapPanelScrollSizeChanged(); break;
        }
        //true일 경우 사이즈가 달라진경우
        if( true == bChange )
        {
            m_objScrollAtom.changeBoundStatus();

            changeFormSize();
        }
    }
    /** 자유형식 - 세로값 변경시  */
    public boolean ExpandScrollSizeChanged()
    {
        //해당 컨트롤값이 비어있을경우 예외처리
        if(m_ExtensionAttrib == null) return false;

        // getRect must be non-null at this point; initRecyclerView sets it when it is missing.
        Rectangle rect = getRect().clone();

        //아무런 데이터를 못가져온 상태 - 초기값을 원본Rect로 설정
        if(rect == null){
            rect = getOriginalRectangle().clone();
        }

        int h = getActualHeight();
        m_recyclerView.setVerticalScrollBarEnabled(false);

        // Only a real change resizes the control; equal heights return false, so
        // calculateScrollSize skips the form rebuild. Example: height 300 with a measured 420 sets
        // the rectangle to 420 and moves the control.
        if(h != rect.getHeight()) {
            rect.setHeight(h);
            setRect(rect);
            m_objScrollAtom.moveControl(this, rect);
            return true;
        }
        return false;
    }

    private int getActualHeight(){
        try{

        //전체 row의 높이 합계를 구한다.
        int y = 0, h = 0;
        int TotalHeight = 0;
        int bindedH = 0;
        int BottomMargin = getBottomMargin();
            m_recyclerView.setVerticalScrollBarEnabled(false);

        // Sums the rows. Each row's height is the lowest bottom among its visible bound atoms plus
        // the common bottom margin. Example: atoms ending at 50 and 80 with margin 10 make a row
        // of 90, so three such rows total 270.
        for(int i = 0; i < m_Extension_recyclerAdapter.getItemCount() ; i++) {
            //Atoms
            bindedH = 0;
            for (Atom atom : m_alBindedAtoms) {
                View view = getItemControl(i, atom.getVarName(), true);
                if (atom.getAttrib().isHidden()) continue;
                // view인스턴스가 존재할 경우 좌표값을 가져오고 null일 경우 atom에서 가져온다.
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) (layoutParams);
                        // Laid-out views give pixel margins and heights, which are divided by
                        // s_fScaleY back to original units. For example, topMargin 30 and height
                        // 75 at scale 1.5 give y 20 and h 50. Views with other params are left
                        // out.
                        y = Math.round(p.topMargin/ GraphicLib.s_fScaleY);
                        h = Math.round(p.height/GraphicLib.s_fScaleY);
                    }
                    else continue;
                }else {
                    // Without a view, such as for items off screen, the atom's original position
                    // and height are used.
                    y = atom.getOriginAtomY();
                    h = atom.getOriginAtomHeight();
                }
                bindedH = Math.max(bindedH, y + h);
            }
            TotalHeight += bindedH + BottomMargin ;
        }
        return TotalHeight;
        }catch(Exception e){
            Logger.w(e);
        }
        // Any exception is logged and gives -1.
        return -1;
    }

    private int getActualWidth(){
        try{

            //전체 row의 넓이 합계를 구한다.
            int x = 0, w = 0;
            int TotalWidth = 0;
            int bindedW = 0;
            // Width counterpart of getActualHeight: per row, the right-most edge of the visible
            // atoms plus the right margin, with pixel values divided by s_fScale.
            int RightMargin = getRightMargin();
            m_recyclerView.setVerticalScrollBarEnabled(false);

            for(int i = 0; i < m_Extension_recyclerAdapter.getItemCount() ; i++) {
                //Atoms
                bindedW = 0;
                for (Atom atom : m_alBindedAtoms) {
                    View view = getItemControl(i, atom.getVarName(), true);
                    if (atom.getAttrib().isHidden()) continue;
                    // view인스턴스가 존재할 경우 좌표값을 가져오고 null일 경우 atom에서 가져온다.
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) (layoutParams);
                            x = Math.round(p.leftMargin/ GraphicLib.s_fScale);
                            w = Math.round(p.width/GraphicLib.s_fScale);
                        }
                        else continue;
                    }else {
                        x = atom.getOriginAtomX();
                        w = atom.getOriginAtomWidth();
                    }
                    bindedW = Math.max(bindedW, x + w);
                }
                TotalWidth += bindedW + RightMargin;
            }
            return TotalWidth;
        }catch (Exception e){
            Logger.w(e);
        }
        return -1;
    }

    /** 양쪽맞추기시  - 높이 변경 여부 */
    public boolean WrapPanelScrollSizeChanged()
    {
        Rectangle rect = getRect().clone();
        // Works only for wrap-panel controls, whose layout manager is a ChipsLayoutManager; any
        // other manager throws ClassCastException. Its pixel height is divided by s_fScaleY before
        // it is compared with the rectangle.
        int layoutHeight = (int)(((ChipsLayoutManager)m_recyclerView.getLayoutManager()).getHeight() / GraphicLib.s_fScaleY);

        if(layoutHeight != rect.getHeight()) {
            rect.setHeight(layoutHeight);
            setRect(rect);
            m_objScrollAtom.moveControl(this, rect);
            return true;
        }
        return false;
    }
    /** 자유형식 - 커지는 길이 만큼 폼의 길이를 조정한다.
     * */
    public void changeFormSize()
    {
        LightJDoc Document;
        // Sets the form height to the lowest atom bottom and rebuilds the model view, but only
        // inside a MapModelActivity. The parent scroll offset is read before setInitLayout and
        // restored afterward through resetFormScroll, which does nothing when the offset was 0.
        if (m_objDoc.getActivityCtx() instanceof MapModelActivity)
        {
            MapModelActivity activityCtx= (MapModelActivity) m_objDoc.getActivityCtx();
            Document = m_objDoc;
            // 1. 폼 넓이 가져오기
            int nFormWidth = Document.getFirstView().getViewAttrib().getFormWidth();
            // 2. 폼 높이를 컨트롤의 제일 하단 부분으로 설정
            int nFormHeight = Document.getAtomMaxBottom();
            // 3. 폼 넓이, 높이 셋팅
            Document.getFrameAttrib().setFrameSize(nFormWidth, nFormHeight);
            // 3-1. 폼 변경 플래그 셋팅
            Document.getFirstView().getViewAttrib().setDynamicFormChange(true);
            // 4. 폼 스크롤 위치를 가지고 있는다.
            int nScroll = 0;
            ModelView modelView = activityCtx.getModelView();
            if(modelView.getParentScrollView() != null)
                nScroll = modelView.getParentScrollView().getScrolledPos();
            // 5. 폼 재설정
            activityCtx.getModelView().setInitLayout(activityCtx);
            // 6. 모드를 변경
            activityCtx.changeScrollMode(0);
            // 7. 레이아웃 리쿼스트
            activityCtx.getModelView().requestLayout();
            // 8. 스크롤 이전 상태로 이동(원복)
            resetFormScroll(nScroll,false);
        }
    }
    /** 자유형식 - 이미지 일경우 폼의 길이를 조정한다. */
    public void calculatePictureView()
    {
        // Works like ExpandScrollSizeChanged but always resizes. Each row's height is the lowest
        // bottom of its visible views plus the bottom margin, the sum becomes the rectangle
        // height, and the form is rebuilt the same way as in changeFormSize.
        Rectangle rect = m_objScrollAtom.getRect();
        m_recyclerView.setVerticalScrollBarEnabled(false);
        int bottomMargin = 0;
        int rowHeight = 0;
        int lastY = 0;
        View view;
        int sum = 0;
        for(int i = 0; i < m_Extension_recyclerAdapter.getItemCount() ; i++) {
            //전체높이의 row 어뎁터를 접근한다.
            bottomMargin = getBottomMargin();
            rowHeight = 0;
            for (Atom atom : m_alBindedAtoms) {
                //해당 아톰마다 가져와서 높이를 가져와준다.
                view = getItemControl(i, atom.getVarName(), true);
                // Falls back to the adapter's default view for rows without a laid-out item. A row
                // where no view is found adds only the margin.
                if(view == null) view = getItemControl(i, atom.getVarName(), false);
                if (view == null) continue;
                //속성을 가져와서 visible일경우에만 연산한다.
                if (atom.getAttrib().isHidden()) continue;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)(layoutParams);
                    lastY = Math.round(p.topMargin/ GraphicLib.s_fScaleY) + Math.round(p.height/GraphicLib.s_fScaleY);
                    if (rowHeight < lastY)
                        rowHeight = lastY;
                }
            }
            // Same per-row sum as getActualHeight, except that the margin is fetched inside the
            // loop and only views with RelativeLayout params count.
            sum+=rowHeight + bottomMargin ;
        }
        //3. 스크롤 파트 height 초기화
        rect.setHeight(sum);
        setRect(rect);
        m_objScrollAtom.moveControl(this, rect);


        //form의 길이를 늘여준다.
        LightJDoc Document;
        if (m_objDoc.getActivityCtx() instanceof MapModelActivity)
        {
            MapModelActivity activityCtx= (MapModelActivity) m_objDoc.getActivityCtx();
            Document = m_objDoc;
            // 1. 폼 넓이 가져오기
            int nFormWidth = Document.getFirstView().getViewAttrib().getFormWidth();
            // 2. 폼 높이를 컨트롤의 제일 하단 부분으로 설정
            int nFormHeight = Document.getAtomMaxBottom();
            // 3. 폼 넓이, 높이 셋팅
            Document.getFrameAttrib().setFrameSize(nFormWidth, nFormHeight);
            // 3-1. 폼 변경 플래그 셋팅
            Document.getFirstView().getViewAttrib().setDynamicFormChange(true);
            // 4. 폼 스크롤 위치를 가지고 있는다.
            int nScroll = 0;
            ModelView modelView = activityCtx.getModelView();
            if(modelView.getParentScrollView() != null)
                nScroll = modelView.getParentScrollView().getScrolledPos();
            // 5. 폼 재설정
            activityCtx.getModelView().setInitLayout(activityCtx);
            // 6. 모드를 변경
            activityCtx.changeScrollMode(0);
            // 7. 레이아웃 리쿼스트
            activityCtx.getModelView().requestLayout();
            // 8. 스크롤 이전 상태로 이동(원복)
            resetFormScroll(nScroll,false);
        }

        invalidate();
    }

    /** 바운드된 아톰들을 애니메이션하는부분 */
    public void setAnimateAtom(int nPlus)            {
        BoundsStatus            boundStatus;
        String                  boundVarName;
        Atom boundAtom;

            //  bound List 를 읽어 온다.
            for (Object objStatus : m_ExtensionAttrib.getBoundsStatus()) {
                // Each BoundsStatus names an atom to stretch or move by nPlus. Members of an
                // animation group are handled one by one, and unknown names resolve to null, which
                // animateTheAtoms ignores.
                if (objStatus instanceof BoundsStatus) {
                    boundStatus = (BoundsStatus) objStatus;
                    boundVarName = boundStatus.getProperVar();

                    //view를 구한다.
                    boundAtom = m_objDoc.getAtomByVarName(boundVarName != null ? boundVarName : "");

                    //그룹아톰일 경우는 포함된 아톰들을 각각 애니메이션한다.
                    if (boundAtom instanceof EBookAnimationGroupAtom) {
                        EBookAnimationGroupAtom groupAtom = (EBookAnimationGroupAtom) boundAtom;
                        for (Atom groupListAtom : groupAtom.getlstGroupAtomList()) {
                            if (groupListAtom == null) continue;
                            animateTheAtoms(nPlus, boundStatus, groupListAtom);
                        }
                    } else {
                        animateTheAtoms(nPlus, boundStatus, boundAtom);
                    }
                }
            }
    }
    public void animateTheAtoms(int nPlus, BoundsStatus boundStatus, Atom boundAtom) {
        // Status 0 grows the atom's height from its original height; status 1 moves it down from
        // its original y. Both start from the origin rectangle, so repeated calls with the same
        // nPlus give the same result. Example: original height 40 and nPlus 25 give 65.
        if ((boundAtom != null) && (boundStatus.getBoundStatus() == 0)) {
            //Topbottom : 높이를 늘린다.
            Rectangle theRect = boundAtom.getOriginRect();
            Rectangle newRect = theRect.clone();
            newRect.setHeight(theRect.getHeight() + nPlus);

            boundAtom.setRect(newRect);

            if(boundAtom.getAtomView() != null)
                boundAtom.moveControl(boundAtom.getAtomView(), newRect);
        }
        else if ((boundAtom != null) && (boundStatus.getBoundStatus() == 1)) {
            //Bottom : 아래로 이동한다.
            Rectangle theRect = boundAtom.getOriginRect();
            Rectangle newRect = boundAtom.getRect().clone();

            //선의 경우 크기가 0이면 펜 두께로 설정한다.
            if ((theRect.getWidth() == 0 || theRect.getHeight() == 0) && boundAtom instanceof VHLine) {
                // A VHLine with zero width or height gets the pen width in the zero dimension
                // before it is moved.
                int w = (int) boundAtom.getAttrib().getPen(boundAtom.getAttrib().getPenKey()).getWidth();
                if (theRect.getHeight() == 0) {
                    theRect.setHeight(w);
                } else {
                    theRect.setWidth(w);
                }
            }
            // Only y changes; the width and height come from the current rectangle.
            newRect.setY(theRect.getY() + nPlus);
            boundAtom.setRect(newRect);

            if(boundAtom.getAtomView() != null)
                boundAtom.moveControl(boundAtom.getAtomView(), newRect);

            //스크롤이 이동될때, 바인드된 아톰들도 함께 이동시킨다.
            if (boundAtom instanceof ExtensionScrollAtom ) {
                // Moving a nested ExtensionScrollAtom also moves each of its bound atoms down by
                // nPlus from their original y.
                for (Atom atom : ((ExtensionScrollAtom)boundAtom).getBindedAtoms()) {
                    theRect = atom.getOriginRect();
                    newRect = theRect.clone();
                    newRect.setY(theRect.getY() + nPlus);
                    atom.setRect(newRect);
                    if(atom.getAtomView() != null)
                        atom.moveControl(atom.getAtomView(), newRect);
                }
            }
        }

        //인풋객체에 바운드된 아톰들도 이동시킨다.
        if (boundAtom instanceof Input) {
            // An Input with its own bound statuses moves each referenced atom's view by nPlus from
            // its current rectangle, not its origin, and does not call setRect on that atom.
            InputAttrib boundAtomAttrib = (InputAttrib) boundAtom.getAttrib();
            if (boundAtomAttrib.getBoundsStatus() != null) {
                LightJDoc document = boundAtom.getDocument();
                for (Object objBounds : boundAtomAttrib.getBoundsStatus()) {
                    if (objBounds instanceof BoundsStatus) {
                        BoundsStatus boundStatusInput = (BoundsStatus) objBounds;

                        String boundVarName = boundStatusInput.getProperVar();

                        Atom objAtom = document.getAtomByVarName((boundVarName != null) ? boundVarName : "");

                        Rectangle theRect = objAtom.getOriginRect();
                        Rectangle newRect = objAtom.getRect().clone();

                        if ((theRect.getWidth() == 0 || theRect.getHeight() == 0) && objAtom instanceof VHLine) {
                            int w = (int) objAtom.getAttrib().getPen(objAtom.getAttrib().getPenKey()).getWidth();
                            if (theRect.getHeight() == 0) {
                                theRect.setHeight(w);
                            } else {
                                theRect.setWidth(w);
                            }
                        }

                        newRect.setY(newRect.getY() + nPlus);
                        if(objAtom.getAtomView() != null) {
                            objAtom.moveControl(objAtom.getAtomView(), newRect);
                        }
                    }
                }
            }
        }
    }

    /** 속성 return */
    public ExtensionScrollAttrib getAttrib()                                { return m_ExtensionAttrib; }
/** 원래 크기값 */
    public Rectangle getRectangle()                                         {   return m_objOriginRect; }
/** 범위슬라이더 스크롤 구현*/
    public void setCanRangeScroll(boolean bCanRangeScroll) {
        m_bCanRangeScroll = bCanRangeScroll;
    }
/** Getter Setter */
/** 스크롤 크기값 */
    public Rectangle getRect()
    {
        return m_rcScroll;
    }
/** 원래 크기값 */
    public Rectangle getOriginalRectangle()
    {
        return m_objOriginRect;
    }

    public void setIsNextData(boolean bNextData)
    {
        m_IsNextData=bNextData;
    }

    //레이아웃이 완료되면 스크롤 크기를 다시 계산한다.
    public void onLayoutComplete()
    {
        // Posts the recalculation to the current thread's looper, so it runs after the message now
        // being handled has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                calculateScrollSize();
            }
        });
    }

    /**
     * Grid manager for the default layouts that drops certain layout errors and recalculates the
     * scroll size after each completed layout.
     */
    private class GridLayoutManagerWrapper extends GridLayoutManager
    {
        public GridLayoutManagerWrapper(Context context, int spanCount) {
            super(context, spanCount);
        }

        public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // IndexOutOfBoundsException and ClassCastException from the base layout are caught
            // here, so such a pass ends without the error propagating.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                //예외처리
            }
            catch(ClassCastException e)
            {
                //예외처리
            }
        }

        @Override
        public void onLayoutCompleted(final RecyclerView.State state) {
            super.onLayoutCompleted(state);

            // Each completed layout registers a one-shot global layout listener that runs
            // calculateScrollSize after the view tree has laid out and then removes itself, so
            // listeners do not accumulate across passes.
            m_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    calculateScrollSize();
                    m_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }
}

/*
 * Shows a month calendar as a FrameLayout. It holds a GridView of day cells fed by
 * CalendarAdapter, a header with title, arrows and a today button, and schedule bars laid over the
 * cells as CalendarTextView children placed in absolute pixels. initLayout must run before
 * setEventListener, because it sets view, gridview, month and the adapter that the listeners use.
 * Header, date-picker and grid clicks change the shown month, then call refreshCalendar.
 * refreshCalendar clears the overlays and schedule list, asks the atom to reload schedules, and
 * calls DrawCalendarSchedule once the grid has laid out. Schedule edits are kept in insert, update
 * and delete lists for the caller to read back.
 */
package com.bralador.pqbos.topatom.control;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.ChineseCalendar;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.CalendarAdapter;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.CalendarAttrib;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.topatom.extra.CalendarTextView;
import com.bralador.pqbos.topatom.extra.HolidayManager;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.james.mime4j.field.datetime.DateTime;

/**
 * Besides building the view, the class implements TouchControl and ShapeControl, whose hook
 * methods near the end do nothing or return fixed defaults.
 */
public class CalendarofAtom extends FrameLayout implements TouchControl, ShapeControl {
    /**
     * Read from the atom in initLayout, so it is null until that runs; every styling decision
     * below (fonts, alignments, brush, pen, border) comes from it.
     */
    CalendarAttrib m_objAttr;
    /**
     * Root of the inflated calendar_layout. The header views and the grid are looked up through
     * it, and it becomes the first child of this frame, so schedule overlays added later draw
     * above it.
     */
    View view = null;

    /**
     * month is the shown month and is changed in place by the navigation methods. The same object
     * is handed to CalendarAdapter when the adapter is built. itemmonth is a separate clone taken
     * at init.
     */
    public Calendar month, itemmonth;// calendar instances.

    public CalendarAdapter adapter;// adapter instance
    public Handler handler;
    public ArrayList<String> items;

    private GridView gridview;
    /**
     * One label reused for every selection: it is moved into the clicked cell and detached from
     * the previous one, since a View can have only one parent.
     */
    private TextView lunarDate;

    /**
     * Keyed by the adapter's item string for a cell. When a selected cell is deselected, element 1
     * of the list is used as that cell's background colour. Nothing in this class adds to it.
     */
    public Map<String, ArrayList<Integer>> RunModeFlagMap = new HashMap<String, ArrayList<Integer>>();
    /**
     * Schedule entries for the shown month, looked up by title. It is emptied on each
     * refreshCalendar, and DrawCalendarSchedule appends holidays to it and sorts it.
     */
    private ArrayList<CalendarScheduleData> pdatalist  = new ArrayList<CalendarScheduleData>();

    //Insert, UpDate, Delete 데이터 리스트
    private ArrayList<CalendarScheduleData> m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();
    /**
     * Together with the insert list these record pending edits. New titles go to the insert list.
     * Changed entries that came from the database go to the update list, once each. Removed
     * database entries go to the delete list. None of the three is cleared by a month change.
     */
    private ArrayList<CalendarScheduleData> m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();
    private ArrayList<CalendarScheduleData> m_CalendarScheduleDeleteList = new ArrayList<CalendarScheduleData>();
    /**
     * Every overlay view added for schedules is recorded here, so remove_ScheduleView can detach
     * them all before the next draw.
     */
    private ArrayList<TextView> m_CalendarDrawList = new ArrayList<TextView>();
    /**
     * Maps a "yyyy-MM-dd" day to the "+N" overflow view already placed on it, so later overflowing
     * entries add to that view instead of stacking a new one. It is cleared at the start of each
     * draw.
     */
    private HashMap<String, CalendarTextView> m_adderData = new HashMap<String, CalendarTextView>();
    /**
     * Grid child index of the last clicked cell, or -1 when nothing has been clicked, so its
     * highlight and lunar label can be undone on the next click.
     */
    private int previousSelectedPosition = -1;
    CalendarAtom m_objAtom;
    Context mContext;

    /**
     * Set by a schedule touch and cleared by runClickScript.
     */
    private boolean hasTouchedSchedule = false;
    /**
     * This entry and selectedTextView are set on ACTION_DOWN of a schedule view and read by
     * runClickScript, which resets both to null.
     */
    CalendarScheduleData selectedData = null;
    CalendarTextView selectedTextView = null;
    /**
     * Start and end of the touched schedule as passed to setEventforSchedule, which are the dates
     * after clipping to the shown month.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Both arrays are reallocated in every DrawCalendarSchedule call with one slot per entry of
     * CalendarAdapter.dayString, so an index here is a grid position.
     */
    private int[] checker;//월별로 각 날의 일정 개수 체크
    private int[] prevchecker;//일정 중복 방지용
    /**
     * The form depends on the writer. Init, the arrows and the date picker store "yyyyMMdd", while
     * a grid click stores the adapter's "yyyy-MM-dd" string. getDateParse strips dashes, so both
     * forms work there.
     */
    private String selectedDate = "";

    /**
     * Only stores the context and the atom. No views exist until initLayout is called.
     */
    public CalendarofAtom(Context context, CalendarAtom objAtom) {
        super(context);
        mContext = context;
        m_objAtom = objAtom;
    }

    /**
     * Builds the whole view once. It picks the starting month, creates the adapter over it, styles
     * the header, weekday row and frame background, and finally adds the inflated layout to this
     * frame.
     */
    public void initLayout() {
        m_objAttr = (CalendarAttrib) m_objAtom.getAttrib();
        //Here we inflate the main layout
        LayoutInflater inflater = (LayoutInflater) m_objAtom.getDocument().getActivityCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.calendar_layout, null);
        // The document context replaces the constructor's context. The adapter, the lunar label
        // and every LocaleManager lookup below use this one.
        mContext = m_objAtom.getDocument().getContext();

        //Calendar Setting
        if (m_objAttr.getnDisplayStartDateType() == 0) {
            // Start type 0 opens on the current month with today as the selected date. Any other
            // type reads the month from the attribute's start-date string.
            month = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            int monthOfYear = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);

            // The zone term is the zone plus DST offset as hours and minutes (+0900 is 900), the form
            // DateTime reads. The result is today formatted as "yyyyMMdd".
            DateTime d = new DateTime(year, monthOfYear, day, 0, 0, 0, gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            setSelectedDate(sdf.format(d.getDate()));
        } else {
            // The string is parsed as "yyyyMM", so the calendar lands on day 1 of that month. On a
            // ParseException the current date and time are used instead, and selectedDate is
            // formatted from whichever month resulted.
            String strDate = m_objAttr.getstrStartDate();
            Date date = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.KOREA);
            try {
                date = format.parse(strDate);
                Calendar mcal = Calendar.getInstance();
                mcal.setTime(date);
                month = mcal;
            } catch (ParseException e) {
                month = Calendar.getInstance();
            }
            setSelectedDate(new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(month.getTime()));
        }

        // A clone, so later in-place changes to month do not show up in itemmonth.
        itemmonth = (Calendar) month.clone();

        // Gridview에 결합
        gridview = view.findViewById(R.id.gridview);

        items = new ArrayList<String>();

        // The cast expects month to be a GregorianCalendar, which is what Calendar.getInstance and
        // the parse path produce for Gregorian locales.
        adapter = new CalendarAdapter(mContext, (GregorianCalendar) month, gridview, m_objAttr, this);

        // border setting
        if (m_objAttr.isDisplayDayBorderThickness()) {
            gridview.setPadding((int) GraphicLib.s_fScale,0,0, (int) GraphicLib.s_fScale);//Grid
            gridview.setBackgroundColor(Color.TRANSPARENT);
        } else {
            gridview.setBackgroundColor(Color.TRANSPARENT);
            gridview.setPadding((int) GraphicLib.s_fScale,0,0,(int) GraphicLib.s_fScale);
        }

        // The grid is not meant to scroll; see the touch listener at the end of this method.
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setAdapter(adapter);

        lunarDate = new TextView(mContext);

        //Calendar Header 정리---------------------------------------------------------------
        TextView todayDateText = view.findViewById(R.id.todaydatetext);//오늘 날자 표시(숫자)
        RelativeLayout calendarTodayDateLayout = view.findViewById(R.id.todaydate);//오늘 날자 전체 레이아웃( onClick Object)
        TextView textViewMonth = view.findViewById(R.id.title);
        RelativeLayout layout_next = view.findViewById(R.id.next);
        RelativeLayout layout_prev = view.findViewById(R.id.previous);

        // The title is year plus full month name, using the year word of the Korean or Japanese
        // locale where one applies. refreshCalendar repeats this same choice on every month
        // change.
        if (LocaleManager.getInstance(mContext).isKorean()) {
            textViewMonth.setText(DateFormat.format("yyyy년 MMMM", month));
        } else if(LocaleManager.getInstance(mContext).isJapaness()){
            textViewMonth.setText(DateFormat.format("yyyy年 MMMM", month));
        }else {
            textViewMonth.setText(DateFormat.format("yyyy MMMM", month));
        }
        // This shows today's day number no matter which month is displayed.
        todayDateText.setText(String.valueOf(Calendar.getInstance().get(Calendar.DATE)));

        ObjectFont objFont = m_objAttr.getFont(m_objAttr.getDateTimeGridFontKey());
        if (objFont != null) {
            GraphicLib.setSMFontStyle(textViewMonth, objFont.getFont());
        }

        // Measuring with unspecified specs gives the arrow's natural height before any layout
        // pass. The padding is that height divided by 20 (integer division), then scaled: a height
        // of 60 gives 3 times s_fScale, and any height under 20 gives 0.
        layout_next.measure(0,0);
        int padding = (int)(layout_next.getMeasuredHeight() / 20 * GraphicLib.s_fScale);//Arrow 영역 Padding
        calendarTodayDateLayout.setPadding(padding,padding,padding,padding);
        layout_next.setPadding(padding,padding,padding,padding);
        layout_prev.setPadding(padding,padding,padding,padding);


        // Gravity 설정
        //현재 날짜 or 이전/다음 달 버튼으로 오른쪽/왼쪽으로 몰리는 현상때문에 아래와 같이적용
        RelativeLayout.LayoutParams textViewMonthLayoutParams = (RelativeLayout.LayoutParams) textViewMonth.getLayoutParams();
        // Only the codes 64 and 16 get special layout. 64 puts the title just before the next
        // arrow, pins that arrow to the parent end and the today button to the start. 16 puts the
        // title just after the previous arrow, pinned to the start. Any other value only centres
        // the title vertically.
        int dateTimeGridContentAlign = m_objAttr.getDateTimeGridContentAlign( );
        switch (dateTimeGridContentAlign) {
            case 64 :
                textViewMonthLayoutParams.addRule(RelativeLayout.START_OF, layout_next.getId());
                textViewMonthLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textViewMonthLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                textViewMonth.setLayoutParams(textViewMonthLayoutParams);

                RelativeLayout.LayoutParams layout_nextParams = (RelativeLayout.LayoutParams)layout_next.getLayoutParams();
                layout_nextParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layout_nextParams.removeRule(RelativeLayout.END_OF);
                layout_nextParams.width = layout_next.getLayoutParams().width;
                layout_next.setLayoutParams(layout_nextParams);

                RelativeLayout.LayoutParams todayDateLayoutParams = (RelativeLayout.LayoutParams)calendarTodayDateLayout.getLayoutParams();
                todayDateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                todayDateLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                calendarTodayDateLayout.setLayoutParams(todayDateLayoutParams);
                break;
            case 16 :
                textViewMonthLayoutParams.addRule(RelativeLayout.END_OF, layout_prev.getId());
                textViewMonthLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textViewMonthLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);


                textViewMonth.setLayoutParams(textViewMonthLayoutParams);

                RelativeLayout.LayoutParams layout_previousParams = (RelativeLayout.LayoutParams)layout_prev.getLayoutParams();
                layout_previousParams.removeRule(RelativeLayout.START_OF);
                layout_previousParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layout_previousParams.width = layout_prev.getLayoutParams().width;
                layout_prev.setLayoutParams(layout_previousParams);

                break;
            default :
                textViewMonthLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textViewMonth.setLayoutParams(textViewMonthLayoutParams);
                break;
        }
        //--------------------------------------------------------------------------
        textViewMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String tmpmonth = String.valueOf(month+1);
                        String tmpday = String.valueOf(dayOfMonth);
                        tmpmonth = tmpmonth.length() == 1 ? "0"+tmpmonth : tmpmonth;
                        tmpday = tmpday.length() == 1 ? "0"+tmpday : tmpday;
                        String tempdate = year+"-"+tmpmonth+"-"+tmpday;
                        move_Month(tempdate);
                        selectedDate = tempdate.replace("-","");
                    }
                };

                // From API 28 the dialog is built with the holo light theme; older versions use
                // the default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DatePickerDialog dialog =  new DatePickerDialog(m_objAtom.getActivityContext(), AlertDialog.THEME_HOLO_LIGHT, myDateSetListener, month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                } else {
                    DatePickerDialog dialog = new DatePickerDialog(m_objAtom.getActivityContext(),myDateSetListener,month.get(Calendar.YEAR),month.get(Calendar.MONTH),month.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            }
        });

        // Points in turn at each of the seven header cells, found by ids calendar_sun through
        // calendar_sat. In the Korean branch their text is whatever the layout provides.
        TextView daysName = null;

        ObjectFont dayWeekFont = m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey());

        for (int i = 0; i < 7; i++) {
            if (LocaleManager.getInstance(mContext).isKorean()) {
                switch (i){
                    case 0 :
                        daysName = view.findViewById(R.id.calendar_sun);
                        break;
                    case 1 :
                        daysName = view.findViewById(R.id.calendar_mon);
                        break;
                    case 2 :
                        daysName = view.findViewById(R.id.calendar_tue);
                        break;
                    case 3 :
                        daysName = view.findViewById(R.id.calendar_wed);
                        break;
                    case 4 :
                        daysName = view.findViewById(R.id.calendar_thu);
                        break;
                    case 5 :
                        daysName = view.findViewById(R.id.calendar_fri);
                        break;
                    case 6 :
                        daysName = view.findViewById(R.id.calendar_sat);
                        break;
                }
            }else if(LocaleManager.getInstance(mContext).isJapaness()){
                switch (i){
                    case 0 :
                        daysName = view.findViewById(R.id.calendar_sun);
                        daysName.setText("日");//일
                        break;
                    case 1 :
                        daysName = view.findViewById(R.id.calendar_mon);
                        daysName.setText("月");//월
                        break;
                    case 2 :
                        daysName = view.findViewById(R.id.calendar_tue);
                        daysName.setText("火");//화
                        break;
                    case 3 :
                        daysName = view.findViewById(R.id.calendar_wed);
                        daysName.setText("水");//수
                        break;
                    case 4 :
                        daysName = view.findViewById(R.id.calendar_thu);
                        daysName.setText("木");//목
                        break;
                    case 5 :
                        daysName = view.findViewById(R.id.calendar_fri);
                        daysName.setText("金");//금
                        break;
                    case 6 :
                        daysName = view.findViewById(R.id.calendar_sat);
                        daysName.setText("土");//토
                        break;
                }
            }else {
                switch (i){
                    case 0 :
                        daysName = view.findViewById(R.id.calendar_sun);
                        daysName.setText("SUN");
                        break;
                    case 1 :
                        daysName = view.findViewById(R.id.calendar_mon);
                        daysName.setText("MON");
                        break;
                    case 2 :
                        daysName = view.findViewById(R.id.calendar_tue);
                        daysName.setText("TUE");
                        break;
                    case 3 :
                        daysName = view.findViewById(R.id.calendar_wed);
                        daysName.setText("WED");
                        break;
                    case 4 :
                        daysName = view.findViewById(R.id.calendar_thu);
                        daysName.setText("THU");
                        break;
                    case 5 :
                        daysName = view.findViewById(R.id.calendar_fri);
                        daysName.setText("FRI");
                        break;
                    case 6 :
                        daysName = view.findViewById(R.id.calendar_sat);
                        daysName.setText("SAT");
                        break;
                }
            }

            if (dayWeekFont != null) {
                GraphicLib.setSMFontStyle(daysName, dayWeekFont.getFont());
            }

            //day Name Text Color SUN:RED , SAT:BLUE
            if (m_objAttr.getDisplayDayWeekType() == 1) {
                if (LocaleManager.getInstance(mContext).isKorean()) {
                    switch (i) {
                        case 0:
                            daysName.setText("월");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            daysName.setText("화");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            daysName.setText("수");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            daysName.setText("목");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            daysName.setText("금");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            daysName.setText("토");
                            daysName.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            daysName.setText("일");
                            daysName.setTextColor(Color.RED);
                            break;
                    }
                }else if(LocaleManager.getInstance(mContext).isJapaness()){
                    switch (i){
                        case 0:
                            daysName.setText("月");//월
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            daysName.setText("火");//화
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            daysName.setText("水");//수
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            daysName.setText("木");//목
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            daysName.setText("金");//금
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            daysName.setText("土");//토
                            daysName.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            daysName.setText("日");//일
                            daysName.setTextColor(Color.RED);
                            break;
                    }
                }else{
                    switch (i){
                        case 0:
                            daysName.setText("MON");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            daysName.setText("TUE");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            daysName.setText("WED");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            daysName.setText("THU");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            daysName.setText("FRI");
                            daysName.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            daysName.setText("SAT");
                            daysName.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            daysName.setText("SUN");
                            daysName.setTextColor(Color.RED);
                            break;
                    }
                }

            }

            // Uses the same codes as the header: 16 aligns to the text start, 64 to the text end,
            // and anything else centres.
            int dayWeekGridContentAlign = m_objAttr.getDayWeekGridContentAlign();
            switch (dayWeekGridContentAlign){
                case 16 :
                    daysName.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
                    break;
                case 64 :
                    daysName.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
                    break;
                default :
                    daysName.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                    break;
            }
        }


        //Pen, Brush 로 배경/테두리 설정
        GradientDrawable shape = new GradientDrawable();
        if (m_objAttr.isBrushFill()){
            shape.setColor(m_objAttr.getBrush(m_objAttr.getBrushKey()).getColor().getRGB());
        }
        if(m_objAttr.isPenFill()){
            shape.setStroke(2, m_objAttr.getPen(m_objAttr.getPenKey()).getColor().getRGB());
        }

        if(m_objAttr.isBrushFill() || m_objAttr.isPenFill()) {
            setBackground(shape);
        }
        // The listener returns true only for ACTION_MOVE, so drags are consumed and the grid never
        // scrolls. Down and up events are not consumed, so taps still reach the item click
        // listener.
        gridview.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        addView(view);
    }

    /**
     * 이벤트 핸들러
     */
    public void setEventListener() {
        // 오늘 날짜로 이동
        view.findViewById(R.id.todaydate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Jumps to today's month through move_Month, which needs the "yyyy-MM-dd" form.
                // selectedDate is not changed here.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                String todayDate = simpleDateFormat.format(calendar.getTime());

                move_Month(todayDate);
            }
        });

        // 화살표 클릭시
        view.findViewById(R.id.previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the month must change before refreshCalendar reads it for the
                // adapter, title and schedule reload.
                setPreviousMonth();
                refreshCalendar();
            }
        });

        view.findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();

            }
        });


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    ((CalendarAdapter) parent.getAdapter()).setSelected(view);
                    // The adapter's dayString list is read by grid position. The code expects a
                    // "yyyy-MM-dd" string, since it splits on '-' and takes the third part as the
                    // day.
                    String selectedGridDate = CalendarAdapter.dayString.get(position);


                    String[] separatedTime = selectedGridDate.split("-");

                    // Leading zeros are stripped before parsing, so "05" becomes 5.
                    int gridvalue = Integer.parseInt(separatedTime[2].replaceFirst("^0*", ""));

                    // Computed from the clicked date before any month change below, so the label
                    // matches the tapped cell.
                    String lunard = convertSolarToLunar(selectedGridDate);

                    // A cell in the first eight positions with a day above 10 belongs to the
                    // previous month, and one past position 28 with a day below 7 belongs to the
                    // next month. For example, position 2 showing 29 moves back one month. The
                    // highlight below is still applied to the same position in the redrawn grid.
                    if (gridvalue > 10 && (position < 8)) {
                        setPreviousMonth();
                        refreshCalendar();

                    } else if (gridvalue < 7 && (position > 28)) {
                        setNextMonth();
                        refreshCalendar();
                    }

                    // Background for the cell being deselected: a 1 px stroke in the day-border
                    // colour, or colour 0 (transparent) when borders are off.
                    GradientDrawable shape = new GradientDrawable();
                    if (m_objAttr.isDisplayDayBorderThickness()) {
                        shape.setStroke(1, m_objAttr.getDayBorderBrushColor());
                    } else {
                        shape.setStroke(1, 0);
                    }

                    //이전 셀 있을 경우
                    if(previousSelectedPosition != -1  && gridview.getChildCount() > previousSelectedPosition) {
                        View previousView = gridview.getChildAt(previousSelectedPosition);
                        String pdate = String.valueOf(adapter.getItem(previousSelectedPosition));

                        if (((ViewGroup) previousView).indexOfChild(lunarDate) != -1) {
                            ((ViewGroup) previousView).removeView(lunarDate);
                        }

                        if (m_objAttr.isBrushFill()) {
                            try {
                                if (RunModeFlagMap.size() > 0 && !pdate.isEmpty() && RunModeFlagMap.get(pdate) != null) {
                                    shape.setColor(RunModeFlagMap.get(pdate).get(1));
                                    previousView.setBackground(shape);
                                } else {
                                    previousView.setBackground(shape);
                                }

                            }catch (Exception e){
                                Log.e("Calendar","NullPointerException on first View previousPos");
                            }
                        } else {
                            try{
                                if (RunModeFlagMap.size() > 0 && !pdate.isEmpty() && RunModeFlagMap.get(pdate) != null) {
                                    shape.setColor(RunModeFlagMap.get(pdate).get(1));
                                    previousView.setBackground(shape);
                                } else {
                                    shape.setColor(Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE)));
                                    previousView.setBackground(shape);
                                }

                            }catch (Exception e){
                                Log.e("Calendar","NullPointerException on first View previousPos");
                            }
                        }
                    }

                    //음력
                    GradientDrawable drawable = new GradientDrawable();
                    // The label text is scaled to 3 times s_fScale and drawn in dark grey.
                    lunarDate.setText(lunard);
                    lunarDate.setTextSize(GraphicLib.s_fScale * 3);//음력 텍스트 사이즈
                    lunarDate.setTextColor(Color.DKGRAY);//음력 텍스트 컬러


                    // The label sits at the top of the cell with a 3-scale-unit margin: at the end
                    // side by default, and at the start side when the day-grid alignment is 64.
                    int margin = (int) (3 * GraphicLib.s_fScale);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if ( m_objAttr.getDayGridContentAlign() != 64){
                        params.setMargins(0, margin, margin, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }else {
                        params.setMargins(margin, 0, margin, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    ((ViewGroup) view).addView(lunarDate, params);

                    if (m_objAttr.isDisplayDayBorderThickness()) {
                        drawable.setStroke(1, m_objAttr.getDayBorderBrushColor());
                    } else {
                        drawable.setStroke(1, 0);
                    }

                    // The selected cell is light grey: opaque when brush fill is on, otherwise at
                    // alpha 125 so the frame background shows through.
                    if (m_objAttr.isBrushFill()) {
                        drawable.setColor(Color.LTGRAY);
                    } else {
                        drawable.setColor(Color.argb(125, Color.red(Color.LTGRAY), Color.green(Color.LTGRAY), Color.blue(Color.LTGRAY)));
                    }
                    view.setBackground(drawable);
                    previousSelectedPosition = position;


                    ((CalendarAdapter) parent.getAdapter()).setSelected(view);
                    // Stored in the grid's "yyyy-MM-dd" form. runClickScript then reports either
                    // the touched schedule or the bare date, depending on whether a schedule view
                    // was pressed first.
                    selectedDate = selectedGridDate;
                    runClickScript(selectedGridDate);

                } catch (Exception e) {
                    Log.e("CalendarItemSelect", "Error in Click item position");
                }
            }
        });
    }

    /**
     * Moves the shown month forward by one and shifts selectedDate to the same day of the
     * following month. In December (the actual maximum MONTH, 11) the year rolls over and the
     * month becomes January, day 1.
     */
    public void setNextMonth() {

        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)){
            month.set(month.get(Calendar.YEAR) + 1, month.getActualMinimum(Calendar.MONTH), 1);
            // selectedDate goes through getDateParse and is rebuilt as a DateTime in the local
            // zone offset, then formatted back as "yyyyMMdd". A selected day of 15 in month 05
            // becomes day 15 in month 06.
            DateTime d = getDateParse(selectedDate);
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            DateTime nextDate = new DateTime(String.valueOf(d.getYear() + 1),1, d.getDay(), 0,0,0,
                    gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            selectedDate = sdf.format(nextDate.getDate());
        } else {
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
            DateTime d = getDateParse(selectedDate);
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            DateTime nextDate = new DateTime(String.valueOf(d.getYear()), d.getMonth() + 1, d.getDay(),0, 0, 0,
                    gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            selectedDate = sdf.format(nextDate.getDate());

        }
    }

    /**
     * Mirror of setNextMonth: January (actual minimum MONTH) goes to December, day 1, of the
     * previous year; otherwise the month drops by one and selectedDate moves to the same day one
     * month earlier.
     */
    public void setPreviousMonth() {

        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set(month.get(Calendar.YEAR) - 1, month.getActualMaximum(Calendar.MONTH), 1);
            DateTime d = getDateParse(selectedDate);
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            DateTime prevDate = new DateTime(String.valueOf(d.getYear() - 1),12, d.getDay(), 0,0,0,
                    gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            selectedDate = sdf.format(prevDate.getDate());
        } else {
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
            DateTime d = getDateParse(selectedDate);
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            DateTime prevDate = new DateTime(String.valueOf(d.getYear()), d.getMonth() - 1, d.getDay(), 0, 0, 0,
                    gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            selectedDate = sdf.format(prevDate.getDate());
        }

    }

    /**
     * 일정 또는 날짜 클릭 스크립트 실행
     */
    protected void runClickScript(String clickedDate) {
        // Set by a schedule view's ACTION_DOWN. When set, a six-item array is sent under
        // EVS_A_SCHEDULE_CLICK: code "5", title, start, end, content and the clicked date, all
        // dates without dashes. The after-action runs only when executeScriptAction does not
        // return -1.
        if (hasTouchedSchedule) {
            String[] objData = new String[6];

            // One entry uses the clipped dates saved at touch time. An overflow holder with
            // several entries joins each field with "$$" using each entry's own dates, and then
            // drops the trailing two characters, so titles A and B become "A$$B".
            if (selectedTextView.getPdatas().size() == 1) {
                objData[0] = "5";
                objData[1] = selectedData.getCalTitle();
                objData[2] = startDate.replace("-","");
                objData[3] = endDate.replace("-","");
                objData[4] = selectedData.getCalContent();
                objData[5] = clickedDate.replace("-","");
            } else {
                objData[0] = "5";
                objData[1] = "";
                objData[2] = "";
                objData[3] = "";
                objData[4] = "";
                for(CalendarScheduleData calendarScheduleData : selectedTextView.getPdatas()){
                    objData[1] = objData[1] + calendarScheduleData.getCalTitle() + "$$";
                    objData[2] = objData[2] + calendarScheduleData.getstrStartDate().replace("-","") + "$$";
                    objData[3] = objData[3] + calendarScheduleData.getEndDate().replace("-","") + "$$";
                    objData[4] = objData[4] + calendarScheduleData.getCalContent() + "$$";
                }

                objData[5] = clickedDate.replace("-","");

                objData[1] = objData[1].substring(0,objData[1].length() - 2);
                objData[2] = objData[2].substring(0,objData[2].length() - 2);
                objData[3] = objData[3].substring(0,objData[3].length() - 2);
                objData[4] = objData[4].substring(0,objData[4].length() - 2);
            }

            if (-1 != m_objAtom.getDocument().executeScriptAction( m_objAtom.getScriptIndex( ), EVS_TYPE.EVS_A_SCHEDULE_CLICK, objData ,true ) )
                m_objAtom.getDocument().executeScriptAfterAction( m_objAtom.getScriptIndex( ), EVS_TYPE.EVS_A_SCHEDULE_CLICK, objData );
            // Clearing the touch state here makes the next plain cell click take the date branch.
            selectedData = null;
            endDate = "";
            startDate = "";
            hasTouchedSchedule = false;
            selectedTextView = null;
        } else {
            // Date clicks send code "2", the clicked date exactly as given (with dashes from the
            // grid) and an empty third item under script event 53.
            String[] objData = {"2",clickedDate, ""};

            if (-1 != m_objAtom.getDocument().executeScriptAction( m_objAtom.getScriptIndex( ), 53, objData ,true ) )
                m_objAtom.getDocument().executeScriptAfterAction( m_objAtom.getScriptIndex( ), 53, objData );
        }
    }

    //이전 선택 셀의 음력 표시 제거 후 날짜 갱신
    public void yearRefreshCalendar() {
        // A lighter refresh: it detaches the lunar label and rebuilds the adapter days, but does
        // not touch schedules, overlays or the title. move_Month calls it for each year step.
        if (previousSelectedPosition != -1 && gridview.getChildAt(previousSelectedPosition) != null && lunarDate != null &&
                ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).indexOfChild(lunarDate) != -1) {
            ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).removeView(lunarDate);
        }

        adapter.refreshDays();
        adapter.notifyDataSetChanged();
    }

    /**
     * Full redraw after a month change. The lunar label and overlays are removed, pdatalist is
     * emptied and the adapter is refreshed. Schedules are then reloaded for the new month and
     * drawn once the grid has laid out its cells.
     */
    public void refreshCalendar() {


        if (previousSelectedPosition != -1 && gridview.getChildAt(previousSelectedPosition) != null && lunarDate != null &&
                ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).indexOfChild(lunarDate) != -1) {
            ((ViewGroup) gridview.getChildAt(previousSelectedPosition)).removeView(lunarDate);
        }

        // Overlays must go before pdatalist is cleared, because they are separate children of this
        // frame and are not tied to the list.
        remove_ScheduleView();

        pdatalist.clear();
        pdatalist = new ArrayList<>();

        TextView title = view.findViewById(R.id.title);

        adapter.refreshDays();
        adapter.notifyDataSetChanged();

        // The posted block runs after the current message, once the adapter change is queued. It
        // reloads schedules for the 1-based month and then waits for the next pre-draw to place
        // the bars. DrawCalendarSchedule reads cell positions and sizes, which are only valid
        // after layout.
        new Handler().post(() -> {
            m_objAtom.loadSchedule(month.get(Calendar.YEAR),month.get(Calendar.MONTH) + 1 );

            if (LocaleManager.getInstance(mContext).isKorean()) {
                title.setText(DateFormat.format("yyyy년 MMMM", month));
            } else if(LocaleManager.getInstance(mContext).isJapaness()){
                title.setText(DateFormat.format("yyyy年 MMMM", month));
            } else {
                title.setText(DateFormat.format("yyyy MMMM", month));
            }


            // 일정 그리기
            gridview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // The listener removes itself before drawing, so schedules are placed once per
                    // refresh and not on every frame.
                    gridview.getViewTreeObserver().removeOnPreDrawListener(this);
                    DrawCalendarSchedule();
                    return true;
                }
            });
        });
    }

    //월별 스케쥴 전체 Remove, remove후 list 제거
    public void remove_ScheduleView(){

        // Each tracked overlay is detached from this frame and the tracking list starts empty.
        // Nothing happens when the list is already empty.
        if(m_CalendarDrawList != null && m_CalendarDrawList.size() != 0) {
            for (TextView textView : m_CalendarDrawList) {
                removeView(textView);
            }

            m_CalendarDrawList.clear();
            m_CalendarDrawList = new ArrayList<TextView>();
        }

    }

    /**
     * Moves to the month of a "yyyy-MM-dd" date. movePosition starts as the full month difference,
     * and year steps are applied first, each followed by yearRefreshCalendar. Going from December
     * to February of the next year gives movePosition 2. The December step rolls to January
     * (movePosition becomes 1), and the final set adds 1.
     */
    public void move_Month(String dateText) {

        int movePosition = 0;
        boolean isCheck = false;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        try {
            Date date = format.parse(dateText);
            Calendar mcal = Calendar.getInstance();
            mcal.setTime(date);
            int sub_year = mcal.get(Calendar.YEAR) - month.get(Calendar.YEAR);
            movePosition = mcal.get(Calendar.MONTH) - month.get(Calendar.MONTH) + sub_year*12;
            if (sub_year != 0)
            {
                // A backward move that starts in December first rolls forward to January and
                // repeats that year step (i--, isCheck). From December to February of the previous
                // year, movePosition goes -22, then -23 after the roll, -11 after the 12-month
                // step back, and lands on February.
                int up_down = sub_year < 0 ? -1 : 1;
                for (int i = 0; i < Math.abs(sub_year); i++) {
                    //현재가 다음년이 될 경우
                    if ( month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH) ){
                        month.set( Calendar.MONTH, month.get( Calendar.MONTH ) + 1 );
                        movePosition--;
                        if (up_down < 0){
                            i--;
                            isCheck = true;
                        }
                    }else {
                        month.set( Calendar.MONTH, month.get( Calendar.MONTH ) + 12 * up_down );
                        movePosition = movePosition < 0 ? movePosition + 12 : movePosition - 12;
                    }
                    yearRefreshCalendar();
                }
            }
        } catch (Exception e) {
            // A date that does not parse leaves a current-time Calendar in month with no shift, so
            // the current month is shown.
            month = Calendar.getInstance();
            movePosition = 0;
        }

        month.set( Calendar.MONTH, month.get( Calendar.MONTH ) + movePosition );//선택한 날짜와 동작달 + 1
        refreshCalendar();

        // isCheck is set only by the backward-from-December case; the month is left as it is and
        // the adapter days are refreshed once more.
        if (isCheck){
            //isCheck true일때 다시 날짜를 갱신
            month.set( Calendar.MONTH, month.get( Calendar.MONTH ) );
            yearRefreshCalendar();
        }
    }

    /**
     * A linear search of the adapter's day strings. When the date is not found the index becomes
     * -1 and getChildAt returns null, so callers must handle a null view. The returned index is a
     * child index of the grid, with the same top-of-grid assumption as the click handler.
     */
    public View getViewFromDate(String date){
        int dayIndex = 0;
        for ( ; dayIndex < CalendarAdapter.dayString.size(); dayIndex++){
            if (CalendarAdapter.dayString.get(dayIndex).equals(date)) {
                break;
            }
        }
        if (dayIndex >= CalendarAdapter.dayString.size()) {
            dayIndex = -1;
        }

        return gridview.getChildAt(dayIndex);
    }

    /**
     * Titles act as keys. An existing entry with this title is overwritten in place. A new one
     * goes into both pdatalist and the insert list as the same object, so later edits show in
     * both. An existing database entry is added to the update list only once.
     */
    public void addCalendarScheduleData(String Title, String StartDate, String EndDate, String Content,int Background,int Foreground){
        int addCheck = 0;
        CalendarScheduleData tempScheduleData = getCalendarScheduleData(Title);

        if (tempScheduleData == null ) {// Add tempScheduleData
            tempScheduleData = new CalendarScheduleData();
            addCheck = 1;
        }

        tempScheduleData.setStartDate(StartDate);
        tempScheduleData.setEndDate(EndDate);
        tempScheduleData.setCalTitle(Title);
        tempScheduleData.setCalContent(Content);
        tempScheduleData.setCalBackground(Background);
        tempScheduleData.setCalForeground(Foreground);

        if (addCheck == 1) {
            pdatalist.add(tempScheduleData);
            m_CalendarScheduleInsertList.add(tempScheduleData);
        } else {
            if(tempScheduleData.isM_DBLoad() && !m_CalendarScheduleUpDateList.contains(tempScheduleData)){
                m_CalendarScheduleUpDateList.add(tempScheduleData);
            }
        }
    }

    /**
     * Loads an entry that came from the database. An entry already present under the title is
     * overwritten with the database values and marked as loaded without being added again; a new
     * title adds a new entry. Nothing is put in the insert or update lists.
     */
    public void addDBCalendarScheduleData(int _serialNum, String _startDate, String _endDate, String _calTitle, String _calContent,int _calBackground,int _calForeground) {
        int addCheck = 0;
        CalendarScheduleData tempScheduleData = getCalendarScheduleData(_calTitle);

        if (tempScheduleData == null) {
            if(getCalendarScheduleData(_calTitle) != null){
                return;
            }else {
                tempScheduleData = new CalendarScheduleData();
                addCheck = 1;
            }
        }

        if(pdatalist == null){
            pdatalist=new ArrayList<CalendarScheduleData>();
        }

        tempScheduleData.setSerialnum(_serialNum);
        tempScheduleData.setStartDate(_startDate);
        tempScheduleData.setEndDate(_endDate);
        tempScheduleData.setCalTitle(_calTitle);
        tempScheduleData.setCalContent(_calContent);
        tempScheduleData.setCalDBLoad(true);
        tempScheduleData.setCalBackground(_calBackground);
        tempScheduleData.setCalForeground(_calForeground);

        if(addCheck == 1){
            pdatalist.add(tempScheduleData);
        }
    }

    /**
     * Removes the first entry with this title; an unknown title does nothing. Only database-loaded
     * entries are queued for deletion. Nothing is redrawn here.
     */
    public void deleteCalendarScheduleData(String Title){
        CalendarScheduleData scheduleData = getCalendarScheduleData(Title);
        if (scheduleData == null) return;
        if (scheduleData.isM_DBLoad()) {
            m_CalendarScheduleDeleteList.add(scheduleData);
        }
        pdatalist.remove(scheduleData);
    }
    /**
     * Places every entry of pdatalist as overlay bars. It adds Korean holidays, sorts, allocates
     * the per-day counters, then clips each entry to the shown month. A one-day entry gets one bar
     * in its cell; a longer one gets one bar per grid row it crosses. A bar with no room in its
     * cell is routed to setaddMoreSchedule.
     */
    public void DrawCalendarSchedule() {
        if(LocaleManager.getInstance().isKorean()) { // 한국
            HolidayManager manager = new HolidayManager(m_objAtom);
            // Holidays are fetched for the shown year and 1-based month and appended to pdatalist
            // each time this method runs.
            ArrayList<CalendarScheduleData> holidays = manager.GetData(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            if(holidays != null && holidays.size() > 0) {
                pdatalist.addAll(holidays);
                adapter.notifyDataSetChanged();
            }
        }

        // Start and end must parse as "yyyy-MM-dd". If either fails to parse, the catch compares
        // the raw start strings instead. Holidays come after other entries, so after the reverse
        // below they take the top slot of their day, and each group is ordered by span.
        Collections.sort(pdatalist, (o1,o2) -> {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String o1Start = o1.getstrStartDate();
                String o1End = o1.getEndDate();

                String o2Start = o2.getstrStartDate();
                String o2End = o2.getEndDate();

                Date d_o1Start = format.parse(o1Start);
                Date d_o1End = format.parse(o1End);

                Date d_o2Start = format.parse(o2Start);
                Date d_o2End = format.parse(o2End);

                long dateRange1 = d_o1End.getTime() - d_o1Start.getTime();
                long dateRange2 = d_o2End.getTime() - d_o2Start.getTime();

                //Holiday Sort
                if ((o1.isHoliday() && o2.isHoliday()) || (!o1.isHoliday() && !o2.isHoliday())) {
                    // Within a group, shorter spans sort first and equal spans put the later start
                    // first. After the reverse this means longer entries come first and take the
                    // lower rows: a three-day entry is placed before a one-day entry.
                    if (dateRange1 == dateRange2) return d_o2Start.compareTo(d_o1Start);
                    else return Long.valueOf(dateRange1).compareTo(dateRange2);
                }

                if(o1.isHoliday())
                    return 1;
                else
                    return -1;

            } catch (Exception E) {
                Log.e("CalendarofAtom", "Calendar Sort Error !!!");

                if (o1.isHoliday() && o2.isHoliday()) return o1.getstrStartDate().compareTo(o2.getstrStartDate());
                else if (o1.isHoliday()) return 1;
                else if (o2.isHoliday()) return -1;
                else return o1.getstrStartDate().compareTo(o2.getstrStartDate());
            }
        });
        // Reversing turns the ascending comparator order into the drawing order.
        Collections.reverse(pdatalist);
        // Counters start at zero for every draw, one per grid position, so rows are assigned
        // afresh.
        checker = new int[CalendarAdapter.dayString.size()];
        prevchecker = new int[CalendarAdapter.dayString.size()];
        // Overflow holders from the previous draw are forgotten, so "+N" counts restart.
        m_adderData.clear();

        if (pdatalist == null || pdatalist.size() <= 0)
            return;

        for (int i = 0; i <pdatalist.size(); i++){
            CalendarScheduleData scheduleData = pdatalist.get(i);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            String strStartDate = scheduleData.getstrStartDate();
            String strEndDate = scheduleData.getEndDate();

            // When either date fails to parse, all three stay 0 and the entry takes the one-day
            // path with its raw strings. It is then drawn only if its end string matches a grid
            // cell.
            int start_date = 0;
            int end_date = 0;
            int dateRange = 0;

            try {
                Date date_start = format.parse(strStartDate);
                Calendar cal_start = Calendar.getInstance();
                cal_start.setTime(date_start);
                Date date = format.parse(strEndDate);
                Calendar cal_end = Calendar.getInstance();
                cal_end.setTime(date);
                // Months are compared with their year (year * 12 + month). A schedule that both
                // starts and ends in the shown month is kept. One lying wholly before or after it
                // is dropped by the check below. Anything that crosses the month boundary is
                // clipped.
                int nStartMonth = cal_start.get(Calendar.YEAR) * 12 + cal_start.get(Calendar.MONTH);
                int nEndMonth = cal_end.get(Calendar.YEAR) * 12 + cal_end.get(Calendar.MONTH);
                int nShownMonth = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH);
                if ((nStartMonth == nShownMonth && nEndMonth == nShownMonth)
                        || nStartMonth > nShownMonth || nEndMonth < nShownMonth) {
                    //표시하려는 달에 끝나지 않는 일정은 제외
                    if (nEndMonth != nShownMonth) {
                        continue;
                    }
                } else {
                    //표시하려는 달을 벗어나는 부분은 해당 달의 처음/끝으로 자른다.
                    String shownMonthText = String.valueOf((month.get(Calendar.MONTH) + 1) );
                    if(shownMonthText.length() == 1){
                        shownMonthText = "0" + shownMonthText;
                    }

                    if (nStartMonth == nShownMonth && nEndMonth != nShownMonth) {
                        strEndDate = month.get(Calendar.YEAR)  + "-"+ shownMonthText  +"-" + month.getActualMaximum(Calendar.DATE);
                    } else if(nStartMonth != nShownMonth && nEndMonth == nShownMonth){
                        strStartDate = month.get(Calendar.YEAR)  +"-"+ shownMonthText  +"-"+"01";
                    } else {
                        strStartDate = month.get(Calendar.YEAR)  +"-"+ shownMonthText  +"-"+"01";
                        strEndDate = month.get(Calendar.YEAR)  + "-"+ shownMonthText  +"-" + month.getActualMaximum(Calendar.DATE);
                    }

                    date_start = format.parse(strStartDate);
                    cal_start = Calendar.getInstance();
                    cal_start.setTime(date_start);

                    date = format.parse(strEndDate);
                    cal_end = Calendar.getInstance();
                    cal_end.setTime(date);
                }

                //시작날짜 : 20일 끝날짜 : 23일
                start_date = cal_start.get(Calendar.DATE);
                end_date = cal_end.get(Calendar.DATE);
                // For the 20th to the 23rd this gives 3, meaning four cells.
                dateRange = end_date - start_date;
            } catch (ParseException e) {
            }

            // 하루 일정 걸릴 경우
            if (dateRange == 0) {
                // vIndex is how many entries the day already had, so it is this bar's row inside
                // the cell. prevchecker gets 1 for the first entry and count minus one afterwards.
                // That makes prevKey in setaddMoreSchedule equal vIndex: slot 0 gives 1 and
                // prevKey 0, and slot 2 gives 2 and prevKey 2.
                int vIndex = 0;
                int j = 0;
                while (j < CalendarAdapter.dayString.size()) {
                    if (CalendarAdapter.dayString.get(j).equals(strStartDate)) {
                        vIndex = checker[j];
                        checker[j] = checker[j] + 1;
                        if (vIndex == 0)
                            prevchecker[j] = checker[j];
                        else
                            prevchecker[j] = checker[j] - 1;
                        break;
                    }
                    j++;
                }

                RelativeLayout cellView = (RelativeLayout) getViewFromDate(strEndDate);
                if (cellView == null) continue;
                CalendarTextView calendarTextView = new CalendarTextView(m_objAtom.getDocument().getActivityCtx() , scheduleData);
                setEventforSchedule(calendarTextView, scheduleData, strStartDate, strEndDate);

                calendarTextView.measure(0,0);
                // Positions are in this frame's coordinates. The bar spans the cell's width, and
                // its top is the cell's top plus the bottom of the cell's first child plus the
                // grid's top. One measured bar height is added per row already taken.
                LayoutParams params = new LayoutParams( cellView.getWidth() , LayoutParams.WRAP_CONTENT );

                params.leftMargin = cellView.getLeft( );
                params.topMargin = cellView.getTop()+cellView.getChildAt(0).getBottom()+ gridview.getTop() + (calendarTextView.getMeasuredHeight() * vIndex);

                //셀 안에 두 줄 이상 여유가 있을 때만 직접 표시
                if(cellView.getTop() + cellView.getHeight() + gridview.getTop() > params.topMargin + calendarTextView.getMeasuredHeight() * 2) {//Height >
                    addView(calendarTextView,params);
                } else {
                    //더보기 처리
                    setaddMoreSchedule(dateRange, strStartDate, scheduleData, calendarTextView, params, cellView.getChildAt(0), 0, vIndex);
                }
                // The bar is tracked for removal even when setaddMoreSchedule handled it instead.
                m_CalendarDrawList.add(calendarTextView);
            } else { //하루 이상 일정 걸릴 경우
                // vIndex becomes the highest count found on any covered day, so the bar sits below
                // every entry already placed across its span. When a higher count is found, y is
                // reset so the scan starts again. Every covered day's counter grows.
                int vIndex = 0, increamX = 0;
                RelativeLayout cellView = (RelativeLayout) getViewFromDate(strStartDate);
                if (cellView != null) {
                    int h = 0;
                    while (h < CalendarAdapter.dayString.size()) {
                        if (CalendarAdapter.dayString.get(h).equals(strStartDate)) {
                            //최대 몇개 이미지가 있는지 계산
                            for (int y = 0; y <= dateRange; y++) {
                                int datePosVal;
                                try{
                                    // Counts past the last grid position read as 0 instead of
                                    // indexing out of the array.
                                    datePosVal = h+y < checker.length ? checker[h + y] : 0;
                                }catch (Exception e){
                                    Log.e("CalendarofAtom", "Checker Access Error on dayString : "+h);
                                    break;
                                }
                                if (vIndex < datePosVal) {
                                    increamX = y;
                                    vIndex = datePosVal;
                                    y = 0;
                                }
                                if (h+y < checker.length) {
                                    checker[h + y] = checker[h + y] + 1;
                                    if (y < increamX) {
                                        prevchecker[h + y] = (checker[h + y] - 1) -  vIndex;
                                    } else {
                                        prevchecker[h + y] = checker[h + y] -   vIndex;
                                    }
                                }
                            }
                            break;
                        }

                        h++;
                    }

                    CalendarTextView calendarTextView = new CalendarTextView(m_objAtom.getDocument().getActivityCtx() , scheduleData);
                    setEventforSchedule(calendarTextView, scheduleData, strStartDate, strEndDate);

                    calendarTextView.measure(0,0);

                    // A span that ends inside the start cell's row is drawn as one bar, from the
                    // start cell's left edge to the end cell's right edge.
                    if (cellView.getWidth() * (dateRange+1) + cellView.getLeft( ) < gridview.getRight() ) {
                        LayoutParams paramsMulti = new LayoutParams(
                                getViewFromDate(strEndDate).getRight() - cellView.getLeft(), LayoutParams.WRAP_CONTENT);

                        paramsMulti.leftMargin = cellView.getLeft();
                        paramsMulti.topMargin = cellView.getTop()+ cellView.getChildAt(0).getBottom()+ gridview.getTop() + (calendarTextView.getMeasuredHeight() * vIndex);
                        m_CalendarDrawList.add(calendarTextView);
                        //Second Priority : Height --
                        if(cellView.getTop() + cellView.getHeight() + gridview.getTop() > paramsMulti.topMargin + calendarTextView.getMeasuredHeight() * 2) {
                            addView(calendarTextView, paramsMulti);
                        } else {
                            //더보기 처리
                            setaddMoreSchedule(dateRange + 1, strStartDate, scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), 0, vIndex);
                        }
                    } else {
                        // Spans that wrap are cut into one bar per grid row, each row lower by one
                        // cell height. Take cells 100 px wide in a grid from 0 to 700 and a
                        // four-day span starting at 500. The first bar is 200 px wide, leaving
                        // 200. The last bar runs from the grid's left edge to the end cell's right
                        // edge, and then the loop stops.
                        int nextROWCount = 0;
                        //아직 그리지 않은 일정의 가로 길이
                        int remainWidth = (dateRange + 1) * cellView.getWidth();

                        while (remainWidth > 0) {
                            if (remainWidth > gridview.getWidth()) {
                                LayoutParams paramsMulti = null;
                                if (nextROWCount == 0)
                                    paramsMulti = new LayoutParams(gridview.getRight() - cellView.getLeft(), LayoutParams.WRAP_CONTENT);
                                else
                                    paramsMulti = new LayoutParams(gridview.getWidth( ), LayoutParams.WRAP_CONTENT);

                                calendarTextView = new CalendarTextView(m_objAtom.getDocument().getActivityCtx() , scheduleData);
                                setEventforSchedule(calendarTextView, scheduleData, strStartDate, strEndDate);

                                calendarTextView.measure(0,0);

                                if (nextROWCount == 0)
                                    paramsMulti.leftMargin = cellView.getLeft();
                                else
                                    paramsMulti.leftMargin = gridview.getLeft();

                                paramsMulti.topMargin =  cellView.getTop()+ (cellView.getHeight() * nextROWCount) + cellView.getChildAt(0).getBottom()+ gridview.getTop() + (calendarTextView.getMeasuredHeight() * vIndex);
                                m_CalendarDrawList.add(calendarTextView);
                                //3rd Priority
                                if(cellView.getTop() + cellView.getHeight()* (nextROWCount+1) + gridview.getTop() > paramsMulti.topMargin  + calendarTextView.getMeasuredHeight() * 2 ) {
                                    addView(calendarTextView, paramsMulti);
                                }else if(nextROWCount == 0){
                                    //더보기 처리
                                    setaddMoreSchedule(dateRange + 1, strStartDate, scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                }
                                else {
                                    // A continuation row that overflows puts its "+N" on the first
                                    // cell of its own row. Start index 12 is in row 1, so the
                                    // second row of bars uses row 2, index 14. Rows past the end
                                    // fall back to index 28, the first cell of the fifth row.
                                    int rowIndex = nextROWCount + (CalendarAdapter.dayString.indexOf(strStartDate) / 7);
                                    if((rowIndex * 7) < CalendarAdapter.dayString.size()) {
                                        //더보기 처리
                                        setaddMoreSchedule(dateRange + 1, CalendarAdapter.dayString.get(rowIndex * 7), scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                    }
                                    else {
                                        //더보기 처리
                                        setaddMoreSchedule(dateRange + 1, CalendarAdapter.dayString.get(28), scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                    }
                                }
                                if (nextROWCount == 0)
                                    remainWidth -= gridview.getRight() - cellView.getLeft();
                                else
                                    remainWidth -= gridview.getWidth();
                                nextROWCount = nextROWCount + 1;
                            }
                            else if(nextROWCount == 0 && (cellView.getLeft() + remainWidth) > gridview.getRight())
                            {
                                LayoutParams paramsMulti = new LayoutParams(
                                        gridview.getRight() - cellView.getLeft(), LayoutParams.WRAP_CONTENT);

                                calendarTextView = new CalendarTextView(m_objAtom.getDocument().getActivityCtx() , scheduleData);
                                setEventforSchedule(calendarTextView, scheduleData, strStartDate, strEndDate);

                                calendarTextView.measure(0, 0);

                                paramsMulti.leftMargin = cellView.getLeft();
                                paramsMulti.topMargin = cellView.getTop()+ (cellView.getHeight() * nextROWCount) + cellView.getChildAt(0).getBottom()+ gridview.getTop() + (calendarTextView.getMeasuredHeight() * vIndex);
                                m_CalendarDrawList.add(calendarTextView);
                                //3rd Priority
                                if (cellView.getTop() + cellView.getHeight() * (nextROWCount + 1) + gridview.getTop() > paramsMulti.topMargin + calendarTextView.getMeasuredHeight() * 2) {
                                    addView(calendarTextView, paramsMulti);
                                } else {
                                    //더보기 처리
                                    setaddMoreSchedule(dateRange + 1, strStartDate, scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                }
                                remainWidth -= gridview.getRight() - cellView.getLeft();
                                nextROWCount = nextROWCount + 1;
                            }
                            else {
                                LayoutParams paramsMulti = new LayoutParams( getViewFromDate(strEndDate).getRight() - gridview.getLeft(), LayoutParams.WRAP_CONTENT);

                                calendarTextView = new CalendarTextView(m_objAtom.getDocument().getActivityCtx() , scheduleData);
                                setEventforSchedule(calendarTextView, scheduleData, strStartDate, strEndDate);

                                calendarTextView.measure(0, 0);

                                if (nextROWCount == 0)
                                    paramsMulti.leftMargin = cellView.getLeft();
                                else
                                    paramsMulti.leftMargin = gridview.getLeft();


                                paramsMulti.topMargin = cellView.getTop()+ (cellView.getHeight() * nextROWCount) + cellView.getChildAt(0).getBottom()+ gridview.getTop() + (calendarTextView.getMeasuredHeight() * vIndex);
                                m_CalendarDrawList.add(calendarTextView);
                                //3rd Priority
                                if(cellView.getTop() + cellView.getHeight() * (nextROWCount + 1) + gridview.getTop() > paramsMulti.topMargin  + calendarTextView.getMeasuredHeight() * 2 ) {
                                    addView(calendarTextView, paramsMulti);
                                }
                                else if(nextROWCount == 0){
                                    //더보기 처리
                                    setaddMoreSchedule(dateRange + 1, strStartDate, scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                }
                                else {
                                    int rowIndex = nextROWCount + (CalendarAdapter.dayString.indexOf(strStartDate) / 7);
                                    if((rowIndex * 7) < CalendarAdapter.dayString.size()) {
                                        //더보기 처리
                                        setaddMoreSchedule(dateRange + 1, CalendarAdapter.dayString.get(rowIndex * 7), scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                    }
                                    else {
                                        //더보기 처리
                                        setaddMoreSchedule(dateRange + 1, CalendarAdapter.dayString.get(28), scheduleData, calendarTextView, paramsMulti, cellView.getChildAt(0), nextROWCount, vIndex);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made by the caller are seen by the click handler.
     */
    public Map<String, ArrayList<Integer>> getRunModeFlagMap(){
        return RunModeFlagMap;
    }

    /**
     * Each of these getters creates its list if it is null and returns the live list, so the
     * caller can read and clear pending edits directly.
     */
    public ArrayList<CalendarScheduleData> getCalendarScheduleInsertList(){
        if(m_CalendarScheduleInsertList == null){
            m_CalendarScheduleInsertList = new ArrayList<>();
        }
        return m_CalendarScheduleInsertList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleUpDateList(){
        if(m_CalendarScheduleUpDateList == null){
            m_CalendarScheduleUpDateList = new ArrayList<>();
        }
        return m_CalendarScheduleUpDateList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleDeleteList(){
        if(m_CalendarScheduleDeleteList == null){
            m_CalendarScheduleDeleteList = new ArrayList<>();
        }
        return m_CalendarScheduleDeleteList;
    }

    /**
     * Returns the first entry whose title equals the argument, or null when none matches or the
     * list is empty.
     */
    public CalendarScheduleData getCalendarScheduleData(String Title){
        if(pdatalist.size() == 0) return null;
        for(int i=0; i<pdatalist.size(); i++){
            if(pdatalist.get(i).getCalTitle().equals(Title)) return pdatalist.get(i);
        }
        return null;
    }

    /**
     * Overlays are removed and redrawn straight away with the new colour, without refreshing the
     * adapter or reloading schedules. An unknown title does nothing, and the overlays stay
     * removed.
     */
    public void setCalendarScheduleData_Foreground(String Title, int Foreground){
        remove_ScheduleView();
        CalendarScheduleData tempScheduleData = getCalendarScheduleData(Title);

        if(tempScheduleData != null) {
            // Goes to the update list, once, only when the entry came from the database and the
            // colour differs.
            if (tempScheduleData.isM_DBLoad() && tempScheduleData.getCalForeground() != Foreground) {
                if(!pdatalist.contains(tempScheduleData)){
                    pdatalist.add(tempScheduleData);
                }
                if(!m_CalendarScheduleUpDateList.contains(tempScheduleData)) m_CalendarScheduleUpDateList.add(tempScheduleData);
            }

            tempScheduleData.setCalForeground(Foreground);
            DrawCalendarSchedule();
        }
    }

    /**
     * Same flow as the foreground setter, for the background colour.
     */
    public void setCalendarScheduleData_Background(String Title, int Background){
        remove_ScheduleView();
        CalendarScheduleData tempScheduleData = getCalendarScheduleData(Title);

        if(tempScheduleData != null) {
            if (tempScheduleData.isM_DBLoad() && tempScheduleData.getCalBackground() != Background) {
                if(!pdatalist.contains(tempScheduleData)){
                    pdatalist.add(tempScheduleData);
                }
                if(!m_CalendarScheduleUpDateList.contains(tempScheduleData)) m_CalendarScheduleUpDateList.add(tempScheduleData);
            }

            tempScheduleData.setCalBackground(Background);
            DrawCalendarSchedule();
        }
    }

    /**
     * Handles a bar that has no room in its cell. dateRange 0 marks a one-day entry; otherwise it
     * is the number of days the bar covers. dateView is the cell's first child and sets the
     * vertical offset and per-day width, and dateCount is the row the bar would have taken.
     * Overflowing entries are collected into per-day "+N" holders.
     */
    private void setaddMoreSchedule(int dateRange, String StartDate, CalendarScheduleData pData, CalendarTextView calendarTextView,
                                    LayoutParams params, View dateView, int howToWeek, int dateCount){
        CalendarTextView addSchedule;
        int prevCount;
        if(dateRange == 0) {
            // A day that already has a holder gets the entry added to its list and its text
            // relabelled with the list size.
            if (m_adderData.get(StartDate) != null) {
                addSchedule = m_adderData.get(StartDate);
                if(addSchedule != null) {
                    addSchedule.getPdatas().add(pData);
                    addSchedule.setText("+" + addSchedule.getPdatas().size());
                }
            }
            else {
                LayoutParams addToParams = new LayoutParams(params);
                prevCount = prevchecker[CalendarAdapter.dayString.indexOf(StartDate)];
                calendarTextView.initStyletoList();
                RelativeLayout cellView = (RelativeLayout) getViewFromDate(StartDate);
                // A negative count gives row 0. The top slot uses count minus one and any other
                // slot uses the count itself.
                int prevKey = prevCount < 0 ? 0 : dateCount == 0 ? prevCount - 1 : prevCount;

                // In the top slot the entry is not collapsed: it shows its content (red text on no
                // background for holidays) and fills the rest of the cell's height. Only a lower
                // slot becomes a registered "+1" holder.
                if(dateCount == 0 ) {
                    if(pData.isHoliday())
                    {
                        calendarTextView.setTextColor(Color.RED);
                        calendarTextView.setBackgroundColor(0);
                    }

                    calendarTextView.setText(pData.getCalContent());
                    // The remaining height below the first child is floored at 0 so the layout
                    // height is never negative.
                    int restHeight = cellView.getHeight()-dateView.getBottom() < 0? 0: cellView.getHeight() - dateView.getBottom();

                    calendarTextView.measure(0, 0);

                    addToParams.topMargin = cellView.getTop()+dateView.getBottom()+gridview.getTop() + (calendarTextView.getMeasuredHeight() * (prevKey));//더보기 계산 위치 중심.
                    addToParams.height = restHeight;
                    addView(calendarTextView, addToParams);


                } else {

                    calendarTextView.measure(0, 0);

                    addToParams.topMargin = cellView.getTop()+dateView.getBottom() +gridview.getTop() + (calendarTextView.getMeasuredHeight() * (prevKey));//더보기 계산 위치 중심.
                    addView(calendarTextView, addToParams);

                    m_adderData.put(StartDate, calendarTextView);

                    calendarTextView.setText("+1");
                }

            }
        } else {
            // Multi-day overflow is split per day, starting at StartDate (today's date if it fails
            // to parse). Days covered are the bar width divided by the cell child's width, capped
            // at dateRange: a 200 px bar over 100 px cells covers 2 even if the span is 4.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            Calendar cal_start;
            try
            {
                cal_start = Calendar.getInstance();
                Date date_start = format.parse(StartDate);
                cal_start.setTime(date_start);
            }catch(Exception e){
                cal_start = Calendar.getInstance();
            }

            int displayCount = params.width / dateView.getWidth();
            displayCount = displayCount < dateRange ? displayCount : dateRange;
            for(int i=0; i<displayCount; i++){
                String date;
                try {
                    date = format.format(cal_start.getTime());
                }catch (Exception e){
                    date = format.format(Calendar.getInstance().getTime());
                }
                if (m_adderData.get(date) != null) {
                    addSchedule = m_adderData.get(date);
                    if(addSchedule != null) {
                        addSchedule.getPdatas().add(pData);
                        addSchedule.setText("+" + addSchedule.getPdatas().size());
                    }
                } else {
                    CalendarTextView dayHolderView = new CalendarTextView(m_objAtom.getDocument().getActivityCtx() , pData);
                    // Each per-day holder keeps the entry's own unclipped dates for the touch
                    // handler.
                    setEventforSchedule(dayHolderView, pData, pData.getstrStartDate(), pData.getEndDate());

                    LayoutParams addToParams = new LayoutParams(params);
                    // Each holder is one cell wide and shifted right by one cell per day.
                    addToParams.width = ((View)dateView.getParent( )).getWidth();
                    addToParams.leftMargin += dateView.getWidth() * i;
                    prevCount = prevchecker[CalendarAdapter.dayString.indexOf(date)];
                    // The vertical position always comes from StartDate's cell, so every holder of
                    // one bar sits on the same row.
                    RelativeLayout cellView = (RelativeLayout) getViewFromDate(StartDate);

                    int prevKey = prevCount < 0 ? 0 : dateCount == 0 ? prevCount - 1 : prevCount;

                    // A holiday in the top slot is shown in full and not registered. Any other
                    // case becomes a "+1" holder registered for that day, so later entries add to
                    // it.
                    if(dateCount == 0 && pData.isHoliday()) {
                        dayHolderView.setTextColor(Color.RED);
                        dayHolderView.setBackgroundColor(0);
                        dayHolderView.setText(pData.getCalContent());

                        int restHeight = cellView.getHeight() - dateView.getBottom() < 0 ? 0 : cellView.getHeight() - dateView.getBottom();

                        dayHolderView.measure(0, 0);
                        addToParams.topMargin = cellView.getTop() + dateView.getBottom() + gridview.getTop() + (dayHolderView.getMeasuredHeight() * (prevKey));//더보기 계산 위치 중심.
                        addToParams.height = restHeight;
                        addView(dayHolderView, addToParams);
                        m_CalendarDrawList.add(dayHolderView);
                    } else {

                        dayHolderView.measure(0, 0);

                        addToParams.topMargin = cellView.getTop() + dateView.getBottom() + gridview.getTop() + (dayHolderView.getMeasuredHeight() * (prevKey));//더보기 계산 위치 중심.

                        dayHolderView.initStyletoList();
                        addView(dayHolderView, addToParams);
                        m_adderData.put(date, dayHolderView);
                        m_CalendarDrawList.add(dayHolderView);
                        dayHolderView.setText("+1");
                    }
                }
                cal_start.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * On ACTION_DOWN the touched entry, its dates as drawn and its view are recorded for
     * runClickScript. The listener returns false, so it does not consume the event itself.
     */
    public void setEventforSchedule(final CalendarTextView textView, final CalendarScheduleData pData, final String strStartDate, final String strEndDate)
    {
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    selectedData = pData;
                    startDate = strStartDate;
                    endDate = strEndDate;
                    hasTouchedSchedule = true;
                    selectedTextView = textView;
                }
                return false;
            }
        });
    }

    //Solar calendar -> Lunar calendar
    private String convertSolarToLunar(String solarDate){
        // Accepts "yyyy-MM-dd" or "yyyyMMdd": after the dashes are removed, characters 0 to 4 are
        // the year, 4 to 6 the month and the rest the day. The helper Calendar keeps the current
        // time of day.
        String s = solarDate.replace("-","");
        String tLunarDate = "";
        // From API 24 the date is converted through ICU's ChineseCalendar, whose MONTH is
        // zero-based, hence the +1. On older versions there is no conversion, and the label shows
        // the solar date in "M/d" form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final ChineseCalendar cc = new ChineseCalendar();
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, Integer.parseInt(s.substring(0, 4)));
            c.set(Calendar.MONTH, Integer.parseInt(s.substring(4, 6)) - 1);
            c.set(Calendar.DATE, Integer.parseInt(s.substring(6)));
            cc.setTimeInMillis(c.getTimeInMillis());

            // The result shows just the lunar month and day, for example "1/15".
            int imonth = cc.get(ChineseCalendar.MONTH) + 1;
            int iday = cc.get(ChineseCalendar.DATE);

            tLunarDate = imonth + "/" + iday;   // 2월 30일 같은 음력 날짜가 양력 달력에서 3월로 넘어가지 않게 바로 쓴다.
        }else{
            final Calendar c = Calendar.getInstance();

            c.set(Calendar.YEAR, Integer.parseInt(s.substring(0, 4)));
            c.set(Calendar.MONTH, Integer.parseInt(s.substring(4, 6)) - 1);
            c.set(Calendar.DATE, Integer.parseInt(s.substring(6)));
            tLunarDate = getDateByString(c.getTime());
        }

        return tLunarDate;
    }

    /**
     * "M/d" has no zero padding, so the fifth of March formats as "3/5".
     */
    public static String getDateByString(Date date) {
        return new SimpleDateFormat("M/d", Locale.getDefault()).format(date);
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * Stored as given; no format is checked here.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public DateTime getDateParse(String strDateTime)
    {
        // Dashes are removed so both selectedDate forms work. The year is everything before the
        // last four characters, the month the next two and the day the last two: "yyyyMMdd" gives
        // a year of four digits, month MM and day dd.
        String tmp = strDateTime.replace("-","");
        CalendarAttrib calendarAttrib = (CalendarAttrib)m_objAtom.getAttrib();
        String dateYear;
        int dateMonth;
        int dateDay;
        Calendar cal = Calendar.getInstance();
        dateYear  = String.valueOf(cal.get(Calendar.YEAR));
        dateMonth = cal.get(Calendar.MONTH) + 1;
        dateDay   = cal.get(Calendar.DAY_OF_MONTH);

        // With no attribute object, or an empty string, the result is today at midnight with the
        // local zone and DST offset.
        if(calendarAttrib == null) {
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            // The zone term is the zone plus DST offset as hours and minutes (9 h is 32400000 ms,
            // which gives 900; -3 h 30 m gives -330).
            return new DateTime(dateYear, dateMonth, dateDay, 0, 0, 0, gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
        }
        if(tmp == null || tmp.equals("")) {
            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            return new DateTime(dateYear, dateMonth, dateDay, 0, 0, 0, gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
        }
        else {
            dateYear = tmp.substring(0, tmp.length() - 4);
            dateMonth = Integer.valueOf(tmp.substring(tmp.length() - 4, tmp.length() - 2));
            dateDay = Integer.valueOf(tmp.substring(tmp.length() - 2));

            Calendar calinstance = Calendar.getInstance(Locale.getDefault());
            int gmtOffset = calinstance.get(Calendar.ZONE_OFFSET) + calinstance.get(Calendar.DST_OFFSET);
            return new DateTime(dateYear, dateMonth, dateDay, 0, 0, 0, gmtOffset / 3600000 * 100 + gmtOffset / 60000 % 60);
        }
    }

    /**
     * These interface hooks do nothing here. Drawing, background reset, scroll and soft-input
     * calls have no effect, both scroll positions report 0, getValue returns null and setValue
     * ignores its argument.
     */
    @Override
    public void onDrawReport(Paint p, Canvas canvas, Rect rect) {
    }

    @Override
    public void resetBackgroundResource(Rect rt) {
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public String getValue() {

        return null;
    }

    @Override
    public void setValue(String Value) {

    }

    @Override
    public void setScrollPosition(int horPos, int vertPos) {
    }

    @Override
    public void setScrollRect(Rect rt) {
    }

    @Override
    public void hideSoftInputWindow() {

    }
}

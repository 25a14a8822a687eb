/*
 * Robolectric tests of the start form's calendar view: month header and grid, navigation, date
 * taps and their script events, the schedule insert/update/delete queues, bar layout for schedules
 * and Korean holidays, and rules across time zones and years. Each test starts a fresh
 * MapModelActivity, takes the atom calendar1 and its view, and idles the main looper for 50 ms
 * after each action so that posted layout and drawing run. The helpers read text, tap grid cells,
 * find the newest pre-action event of a type, and collect drawn bars by their text.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.*;
import com.bralador.pqbos.topatom.extra.*;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The start form's calendar ("calendar1"), in Korean unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko")
public class CalendarofAtomTest {
    private MapModelActivity act;
    private LightJDoc doc;
    private CalendarAtom atom;
    private CalendarofAtom cal;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(MapModelActivity.class).setup().get();
        doc = act.getDocument();
        atom = (CalendarAtom) doc.getAtomByVarName("calendar1");
        cal = (CalendarofAtom) atom.getAtomView();
        idle();
    }

    /**
     * idleFor advances the looper clock, so work posted with delays up to 50 ms runs as well, not
     * only work that is already due.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Calendar months are zero-based, so one is added: May becomes 5 in the formatted text.
     */
    private static String ym(Calendar c, String fmt) { return String.format(fmt, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1); }

    private void click(int id) { cal.findViewById(id).performClick(); idle(); }

    /**
     * The grid position is the date's index in the adapter's shared dayString list, so that list
     * must hold the month on screen. Returns the tapped cell after idling.
     */
    private ViewGroup tap(String date) {
        int pos = CalendarAdapter.dayString.indexOf(date);
        GridView grid = cal.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        idle();
        return (ViewGroup) grid.getChildAt(pos);
    }

    /**
     * Only pre-action events count. A later match overwrites an earlier one, so the newest wins,
     * and the result is null when none fired.
     */
    private String[] lastEvent(int type) {
        String[] data = null;
        for (LightJDoc.FiredEvent e : doc.getFiredEvents())
            if (e.m_nEventType == type && !e.m_bAfter) data = e.m_strData;
        return data;
    }

    /**
     * Schedule bars are CalendarTextView children of the calendar itself, matched by exact text; a
     * "+N" holder is found by its "+N" text.
     */
    private ArrayList<CalendarTextView> bars(String text) {
        ArrayList<CalendarTextView> list = new ArrayList<>();
        for (int i = 0; i < cal.getChildCount(); i++)
            if (cal.getChildAt(i) instanceof CalendarTextView v && v.getText().toString().equals(text)) list.add(v);
        return list;
    }

    /** May 2024 (starts on a Wednesday) with schedule rows: one day, a span over a row end, one from April, a full cell. */
    private void showMay2024() {
        // Distinct ids give separate rows. B runs from Thursday 9th to Tuesday 14th across a week
        // end, C starts in April, and D1 to D3 all fall on the 22nd.
        atom.addScheduleRow(11, "2024-05-08", "2024-05-08", "A", "a", Color.CYAN, Color.BLACK);
        atom.addScheduleRow(12, "2024-05-09", "2024-05-14", "B", "b", Color.GREEN, Color.BLACK);
        atom.addScheduleRow(13, "2024-04-28", "2024-05-02", "C", "c", Color.YELLOW, Color.BLACK);
        for (int i = 1; i <= 3; i++) atom.addScheduleRow(20 + i, "2024-05-22", "2024-05-22", "D" + i, "d" + i, Color.LTGRAY, Color.BLACK);
        cal.move_Month("2024-05-01");
        idle();
    }

    @Test
    public void monthViewKorean() {
        Calendar now = Calendar.getInstance();
        // The title follows today's month in Korean form, for example 2024년 5월.
        assertEquals(ym(now, "%d년 %d월"), text(cal, R.id.title));
        assertEquals(String.valueOf(now.get(Calendar.DATE)), text(cal, R.id.todaydatetext));
        assertEquals(Arrays.asList("일", "토"), Arrays.asList(text(cal, R.id.calendar_sun), text(cal, R.id.calendar_sat)));
        // One grid child per dayString entry, so every day in the list is drawn as a cell.
        assertEquals(CalendarAdapter.dayString.size(), ((GridView) cal.findViewById(R.id.gridview)).getChildCount());
    }

    @Test @Config(qualifiers = "en") // other locales show no holidays
    public void monthViewEnglish() {
        assertEquals(Arrays.asList("SUN", "SAT"), Arrays.asList(text(cal, R.id.calendar_sun), text(cal, R.id.calendar_sat)));
        showMay2024();
        assertEquals("2024 May", text(cal, R.id.title));
        // With the English locale no holiday bar is drawn, so 어린이날 is absent even in May.
        assertEquals(0, bars("어린이날").size());
    }

    @Test @Config(qualifiers = "ja") // Monday first, and the fixed start month of initLayout
    public void monthViewJapaneseMondayFirstFromStartMonth() {
        CalendarAttrib attr = (CalendarAttrib) atom.getAttrib();
        attr.setDisplayDayWeekType(1);
        attr.setDisplayStartDate(1, "202312");
        // A new view is built so that its layout reads the changed week type and start month.
        CalendarofAtom v = (CalendarofAtom) atom.createAtomView(act);
        assertEquals("2023年 12月", text(v, R.id.title));
        assertEquals(Arrays.asList("月", "日"), Arrays.asList(text(v, R.id.calendar_sun), text(v, R.id.calendar_sat)));
        assertEquals("2023-11-27", CalendarAdapter.dayString.get(0));   // 1 Dec 2023 is a Friday
        // The selected date is yyyyMMdd, the first day of the start month.
        assertEquals("20231201", v.getSelectedDate());
        v.findViewById(R.id.next).performClick();
        idle();
        assertEquals("2024年 1月", text(v, R.id.title));
    }

    @Test
    public void navigation() {
        Calendar c = Calendar.getInstance();
        String now = ym(c, "%d년 %d월");
        click(R.id.previous);
        c.add(Calendar.MONTH, -1);
        assertEquals(ym(c, "%d년 %d월"), text(cal, R.id.title));
        assertNull(cal.getCalendarScheduleData("회의"));      // the start's rows of this month are not loaded
        // The today button returns to the current month, where the start schedule 회의 is loaded
        // again.
        click(R.id.todaydate);
        assertEquals(now, text(cal, R.id.title));
        assertNotNull(cal.getCalendarScheduleData("회의"));

        // Tapping the title opens a date picker. Its month is zero-based, so 11 is December, and
        // OK selects 15 December 2023.
        click(R.id.title);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateDate(2023, 11, 15);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2023년 12월", text(cal, R.id.title));
        assertEquals("20231215", cal.getSelectedDate());
        click(R.id.next);
        assertEquals("2024년 1월", text(cal, R.id.title));
        // 2024 begins on a Monday, so in a Sunday-first grid index 0 is 31 December and index 1 is
        // 1 January.
        assertEquals("2024-01-01", CalendarAdapter.dayString.get(1));
        click(R.id.previous);
        click(R.id.previous);
        assertEquals("2023년 11월", text(cal, R.id.title));
    }

    @Test
    public void tapDate() {
        cal.move_Month("2024-02-01");
        idle();
        ViewGroup first = tap("2024-02-10");                     // 설날: lunar 1/1
        assertEquals("1/1", ((TextView) first.getChildAt(1)).getText().toString());
        // A tapped cell gets a grey background with alpha 125 and a second child with the lunar
        // date. Event 53 carries "2", the date and an empty string.
        assertEquals(Color.argb(125, 204, 204, 204), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
        assertArrayEquals(new String[] {"2", "2024-02-10", ""}, lastEvent(53));

        ViewGroup second = tap("2024-02-24");                    // 정월 대보름: lunar 1/15
        assertEquals("1/15", ((TextView) second.getChildAt(1)).getText().toString());
        // Tapping another date drops the first cell's lunar label and makes its background
        // transparent, so only one cell stays marked.
        assertEquals(1, first.getChildCount());
        assertEquals(Color.alpha(((GradientDrawable) first.getBackground()).getColor().getDefaultColor()), 0);
        assertArrayEquals(new String[] {"2", "2024-02-24", ""}, lastEvent(53));
    }

    @Test
    public void scheduleLists() {
        cal.addCalendarScheduleData("새 일정", "2024-05-01", "2024-05-01", "내용", Color.CYAN, Color.BLACK);
        cal.addCalendarScheduleData("회의", "2024-05-02", "2024-05-02", "바뀐 회의", Color.CYAN, Color.BLACK);
        cal.addCalendarScheduleData("회의", "2024-05-03", "2024-05-03", "또 바뀐 회의", Color.CYAN, Color.BLACK);
        assertEquals("새 일정", cal.getCalendarScheduleInsertList().get(0).getCalTitle());
        // A title not stored yet is queued for insert. The known title 회의 is queued for update
        // only once, even after two changes.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(cal.getCalendarScheduleInsertList().size(), cal.getCalendarScheduleUpDateList().size()));

        cal.deleteCalendarScheduleData("새 일정");                  // never stored: nothing to delete
        // Deleting a stored title queues it once and removes it from the view's data.
        cal.deleteCalendarScheduleData("출장");
        assertEquals(1, cal.getCalendarScheduleDeleteList().size());
        assertEquals("출장", cal.getCalendarScheduleDeleteList().get(0).getCalTitle());
        assertNull(cal.getCalendarScheduleData("출장"));

        cal.addDBCalendarScheduleData(9, "2024-05-04", "2024-05-04", "DB", "db", Color.CYAN, Color.BLACK);
        // Rows added through addDBCalendarScheduleData are not queued; the update list still holds
        // only 회의.
        assertEquals(1, cal.getCalendarScheduleUpDateList().size());
        cal.setCalendarScheduleData_Background("DB", Color.CYAN);      // same colour: no change
        assertEquals(1, cal.getCalendarScheduleUpDateList().size());
        // A real colour change queues DB for update after 회의.
        cal.setCalendarScheduleData_Background("DB", Color.BLACK);
        assertEquals("DB", cal.getCalendarScheduleUpDateList().get(1).getCalTitle());
        cal.setCalendarScheduleData_Foreground("DB", Color.RED);       // already queued: once
        assertEquals(2, cal.getCalendarScheduleUpDateList().size());
        assertEquals(Color.RED, cal.getCalendarScheduleData("DB").getCalForeground());
    }

    @Test
    public void drawing() {
        showMay2024();
        View c8 = cal.getViewFromDate("2024-05-08");
        FrameLayout.LayoutParams a = (FrameLayout.LayoutParams) bars("A").get(0).getLayoutParams();
        // A one-day bar starts at its cell's left edge and has the cell's width.
        assertEquals(Arrays.asList(c8.getLeft(), c8.getWidth()), Arrays.asList(a.leftMargin, a.width));

        ArrayList<CalendarTextView> b = bars("B");                // Thu 9th to Tue 14th: two pieces
        assertEquals(2, b.size());
        GridView grid = cal.findViewById(R.id.gridview);
        // The span becomes one piece from the 9th to the grid's right edge and one from the grid's
        // left edge to the 14th. Comparing by max and min makes the order of the pieces
        // irrelevant.
        int w0 = b.get(0).getLayoutParams().width, w1 = b.get(1).getLayoutParams().width;
        assertEquals(grid.getRight() - cal.getViewFromDate("2024-05-09").getLeft(), Math.max(w0, w1));
        assertEquals(cal.getViewFromDate("2024-05-14").getRight() - grid.getLeft(), Math.min(w0, w1));

        // C begins in April but its bar starts at the cell for 1 May.
        assertEquals(cal.getViewFromDate("2024-05-01").getLeft(), ((FrameLayout.LayoutParams) bars("C").get(0).getLayoutParams()).leftMargin);
        assertEquals(2, bars("+2").get(0).getPdatas().size());     // 22nd: one bar, two in the holder
        // Holidays are drawn as bars too, and 부처님오신날 gets red text.
        assertEquals(1, bars("어린이날").size());
        assertEquals(Color.RED, bars("부처님오신날").get(0).getCurrentTextColor());
    }

    @Test
    public void tapSchedule() {
        showMay2024();
        // Touching a bar before the cell tap makes the tap report that schedule as event 101, and
        // no plain date event 53 fires.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        bars("A").get(0).dispatchTouchEvent(down);
        tap("2024-05-08");
        // The data is a leading "5", the title, start and end as yyyyMMdd, the content, and the
        // tapped date.
        assertArrayEquals(new String[] {"5", "A", "20240508", "20240508", "a", "20240508"}, lastEvent(EVS_TYPE.EVS_A_SCHEDULE_CLICK));

        bars("+2").get(0).dispatchTouchEvent(down);
        tap("2024-05-22");
        String[] data = lastEvent(EVS_TYPE.EVS_A_SCHEDULE_CLICK);
        // For the "+2" holder, titles and dates are joined with $$, one entry for each schedule
        // held.
        assertEquals(2, data[1].split("\\$\\$").length);
        assertEquals("20240522$$20240522", data[2]);
        assertEquals("20240522", data[5]);
        assertNull(lastEvent(53));
    }

    @Test // rule: the selected date moves by whole months in a zone other than UTC+9
    public void selectedDateMovesInOtherZones() {
        cal.move_Month("2024-01-01");
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to UTC and restored in finally so that later tests keep the
        // original zone. 15 January moves to 15 February, then back two months to 15 December
        // 2023.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            cal.setSelectedDate("20240115");
            cal.setNextMonth();
            assertEquals("20240215", cal.getSelectedDate());
            cal.setPreviousMonth();
            cal.setPreviousMonth();
            assertEquals("20231215", cal.getSelectedDate());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test // rule: months are counted with their year: December into January is drawn, a span a year earlier is not
    public void schedulesAcrossYears() {
        // N runs from 30 December 2024 to 2 January 2025. In December its bar covers the cells for
        // the 30th and 31st only.
        atom.addScheduleRow(31, "2024-12-30", "2025-01-02", "N", "n", Color.CYAN, Color.BLACK);
        cal.move_Month("2024-12-01");
        idle();
        FrameLayout.LayoutParams n = (FrameLayout.LayoutParams) bars("N").get(0).getLayoutParams();
        View c30 = cal.getViewFromDate("2024-12-30");
        assertEquals(Arrays.asList(c30.getLeft(), cal.getViewFromDate("2024-12-31").getRight() - c30.getLeft()), Arrays.asList(n.leftMargin, n.width));
        // Y ends in December 2023, the same month number a year earlier, so when years are counted
        // it draws no bar in December 2024.
        cal.addCalendarScheduleData("Y", "2023-11-28", "2023-12-02", "y", Color.CYAN, Color.BLACK);
        cal.setCalendarScheduleData_Foreground("Y", Color.BLUE);   // redraws
        assertEquals(0, bars("Y").size());
    }

    @Test // rule: a holiday keeps the top slot of its day, redraw after redraw
    public void holidayKeepsTheTopSlot() {
        atom.addScheduleRow(32, "2024-05-05", "2024-05-05", "E", "e", Color.CYAN, Color.BLACK);
        cal.move_Month("2024-05-01");
        idle();
        // Color.BLUE + i gives a new colour on every pass, so each pass is a real change that
        // redraws. The holiday must stay a single bar each time, with E kept in the holder.
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList(1, 0), Arrays.asList(bars("어린이날").size(), bars("E").size()));   // E in the "+1" holder
            cal.setCalendarScheduleData_Foreground("E", Color.BLUE + i);
        }
    }

    @Test // rule: whole weeks, leading days of the previous month, trailing days of the next
    public void dayStringOfSundayAndSaturdayStarts() {
        List<String> d = CalendarAdapter.dayString;
        cal.move_Month("2024-09-01");                            // Sunday, 30 days
        // September 2024 has 30 days starting on a Sunday. Five whole weeks make 35 days, ending
        // on 5 October.
        assertEquals(Arrays.asList(35, "2024-09-01", "2024-10-05"), Arrays.asList(d.size(), d.get(0), d.get(34)));
        cal.move_Month("2024-06-01");                            // Saturday, 30 days
        // June 2024 starts on a Saturday: six leading days of May, 30 of June and six of July make
        // 42.
        assertEquals(Arrays.asList(42, "2024-05-26", "2024-06-01", "2024-07-06"), Arrays.asList(d.size(), d.get(0), d.get(6), d.get(41)));
    }

    @Test // rule: Korean holidays of a month, lunar ones through ChineseCalendar
    public void holidayMonths() {
        // The manager is built from a separate atom named noView that reuses calendar1's rect and
        // attributes.
        HolidayManager hm = new HolidayManager(new CalendarAtom(doc, "noView", atom.getRect(), (CalendarAttrib) atom.getAttrib()));
        // GetData takes a one-based month. Lunar holidays span three days, for example 설날 2024
        // from 9 to 11 February.
        assertEquals("설날 2024-02-09 2024-02-11", holidays(hm.GetData(2024, 2)));
        assertEquals("어린이날 2024-05-05 2024-05-05, 부처님오신날 2024-05-15 2024-05-15", holidays(hm.GetData(2024, 5)));
        assertEquals("추석 2024-09-16 2024-09-18", holidays(hm.GetData(2024, 9)));
        assertEquals("신정 2025-01-01 2025-01-01, 설날 2025-01-28 2025-01-30", holidays(hm.GetData(2025, 1)));
    }

    @Test // rule: a redraw after a colour change adds no holiday the view already holds
    public void holidaysDrawnOnceAfterColourChanges() {
        // December 2025 contains 성탄절. After a refresh and two colour changes, exactly one bar must
        // remain.
        cal.move_Month("2025-12-01");
        cal.refreshCalendar();
        idle();
        cal.setCalendarScheduleData_Foreground("성탄절", Color.RED);
        cal.setCalendarScheduleData_Background("성탄절", Color.YELLOW);
        idle();
        ArrayList<String> shown = new ArrayList<>();   // no "+N" holder of copies
        for (int i = 0; i < cal.getChildCount(); i++)
            if (cal.getChildAt(i) instanceof CalendarTextView v) shown.add(v.getText().toString());
        assertEquals(Arrays.asList("성탄절"), shown);
    }

    /**
     * Asserts that every entry is a holiday, then joins title, start and end with spaces and the
     * entries with commas.
     */
    private static String holidays(ArrayList<CalendarScheduleData> list) {
        ArrayList<String> out = new ArrayList<>();
        for (CalendarScheduleData d : list) {
            assertTrue(d.isHoliday());
            out.add(d.getCalTitle() + " " + d.getstrStartDate() + " " + d.getEndDate());
        }
        return String.join(", ", out);
    }
}

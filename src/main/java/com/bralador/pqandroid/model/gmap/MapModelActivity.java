/*
 * onCreate sets the form scale from the screen width and fills a LightJDoc through buildForm. It
 * then creates each atom's view and places it at the atom's scaled rectangle. First-view atoms go
 * into ModelView, except atoms bound to an extension scroll. Second-view atoms go into pane 1 of
 * expandView1's ExpandViewofAtom. ModelView is then sized inside ModelScrollView, whose scrolling
 * changeScrollMode switches. Pause, resume and image results with request code 30 are passed to
 * SmartMessengerofAtom views found through the document.
 */
package com.bralador.pqandroid.model.gmap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.CalendarAttrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DecorAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.ToggleSwitchAttrib;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;
import com.bralador.pqbos.topsmartatom.SmartMessenger;
import com.bralador.pqbos.topsmartatom.SmartMessengerAttrib;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.LogFont;
import com.bralador.pqcore.topapp.gdi.ObjectColor;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * 폼을 실행하는 액티비티(시작점). 문서를 만들고 폼 한 장(달력, 확장 스크롤과 그 안의 아톰, 선, 확장뷰, 메신저)과
 * 확장뷰의 내용 페이지를 코드로 세운 뒤, 각 아톰의 뷰를 스케일된 사각형 위치에 ModelView 에 놓아 세로 스크롤 뷰 안에 보여 준다.
 */
public class MapModelActivity extends Activity {
    /** 폼 폭 (폼 단위). 화면 폭에 맞게 GraphicLib 의 배율을 정한다. */
    private static final int FORM_WIDTH = 360;
    /**
     * Form height in form units, passed to the document together with FORM_WIDTH.
     */
    private static final int FORM_HEIGHT = 1100;

    private LightJDoc m_objDoc;
    private ModelView m_objModelView;
    private ModelView.ModelScrollView m_objScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: a screen 1080 px wide gives 1080 / 360 = 3.0, so the form's 360 units fill the
        // screen width.
        GraphicLib.s_fScale = getResources().getDisplayMetrics().widthPixels / (float) FORM_WIDTH;
        // The same factor on both axes keeps the form's proportions.
        GraphicLib.s_fScaleY = GraphicLib.s_fScale;

        m_objDoc = new LightJDoc(this, "pqform", FORM_WIDTH, FORM_HEIGHT);
        m_objModelView = new ModelView(this, m_objDoc);
        m_objScrollView = new ModelView.ModelScrollView(this);
        // ModelView must be the scroll view's only child, because findExtensionScroll reads child
        // 0.
        m_objScrollView.addView(m_objModelView);
        // buildForm must run before the loops below, which read the atoms it adds.
        buildForm();

        // 스크롤 안에 묶인 아톰은 스크롤의 행이 보여 주므로 폼에 놓지 않는다.
        HashSet<Atom> hsBinded = new HashSet<>();
        // The bound set is collected over all atoms first, so the placing loop can skip bound
        // atoms whatever their order.
        for (Atom objAtom : m_objDoc.getFirstView().getAtomList()) {
            if (objAtom instanceof ExtensionScrollAtom)
                hsBinded.addAll(((ExtensionScrollAtom) objAtom).getBindedAtoms());
        }
        for (Atom objAtom : m_objDoc.getFirstView().getAtomList()) {
            // Bound atoms get a view too, so getAtomView works for them, but only unbound views
            // are placed.
            View objView = objAtom.createAtomView(this);
            if (objView == null || hsBinded.contains(objAtom))
                continue;
            // moveControl makes RelativeLayout params, which ModelView, a RelativeLayout, honours.
            objAtom.moveControl(objView, objAtom.getRect());
            m_objModelView.addView(objView);
        }
        // 확장뷰의 내용 페이지(문서의 두 번째 화면) 아톰은 커지는 아래 창에 놓는다.
        RelativeLayout objPane = ((ExpandViewofAtom) m_objDoc.getAtomByVarName("expandView1").getAtomView()).getTabLayout(1);
        // Needs expandView1's view to have been created in the loop above. getViewList().get(1) is
        // the page that buildForm appended, and its rectangles are placed relative to the pane.
        for (Atom objAtom : m_objDoc.getViewList().get(1).getAtomList()) {
            View objView = objAtom.createAtomView(this);
            objAtom.moveControl(objView, objAtom.getRect());
            objPane.addView(objView);
        }
        // Sets ModelView's size from the frame attributes after all form views are in it.
        m_objModelView.setInitLayout(this);
        changeScrollMode(0);
        setContentView(m_objScrollView);
    }

    /** 폼 한 장을 만든다. 아톰은 문서에 넣는 순서대로 뷰가 만들어진다. */
    private void buildForm() {
        LightJDoc doc = m_objDoc;

        // 달력
        CalendarAttrib calAttr = new CalendarAttrib();
        calAttr.setFont(0, new ObjectFont(new LogFont("sans-serif", 12, false, false), new ObjectColor(0xFF222222)));
        calAttr.setGridFontKeys(0, 0, 0);
        calAttr.setDayBorder(true, 0xFFDDDDDD);
        calAttr.setPen(0, new ObjectPen(1, new ObjectColor(0xFF999999)));
        calAttr.setPenFill(true);
        // Script index 0 for the calendar; expandView1 and messenger1 take 1 and 2.
        CalendarAtom calAtom = new CalendarAtom(doc, "calendar1", new Rectangle(20, 10, 320, 360), calAttr);
        calAtom.setScriptIndex(0);
        Calendar c = Calendar.getInstance();
        // Locale.US gives ASCII digits, so the "yyyy-MM-" prefix plus a two-digit day makes a full
        // date string.
        SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM-", Locale.US);
        String strCur = ym.format(c.getTime());
        // Calendar.add also rolls the year, so in December the next-month prefix names January of
        // the following year.
        c.add(Calendar.MONTH, 1);
        String strNext = ym.format(c.getTime());
        calAtom.addScheduleRow(1, strCur + "03", strCur + "03", "회의", "주간 회의", 0xFF90CAF9, 0xFF000000);
        calAtom.addScheduleRow(2, strCur + "08", strCur + "12", "출장", "부산 출장", 0xFFA5D6A7, 0xFF000000);
        // The third entry runs from the 27th of this month to the 2nd of the next, across the
        // month boundary.
        calAtom.addScheduleRow(3, strCur + "27", strNext + "02", "휴가", "여름 휴가", 0xFFFFCC80, 0xFF000000);
        doc.addAtom(calAtom);

        // 확장 스크롤에 묶이는 아톰 (한 행 = 스크롤의 사각형 (10, 390, 340, 64))
        InputAttrib inAttr = new InputAttrib();
        inAttr.setDefaultValue("");
        Input input = new Input(doc, "esName", new Rectangle(14, 394, 110, 26), inAttr);
        DateAtom date = new DateAtom(doc, "esDate", new Rectangle(128, 394, 96, 26), new DecorAttrib());
        Combo combo = new Combo(doc, "esKind", new Rectangle(228, 394, 70, 26), new DecorAttrib());
        combo.getItemList().addAll(Arrays.asList("A", "B", "C"));
        Check check = new Check(doc, "esDone", new Rectangle(14, 424, 26, 26), new DecorAttrib());
        check.setCheckValue("Y", "N");
        Radio radioHi = new Radio(doc, "esGradeHi", new Rectangle(44, 424, 50, 26), new DecorAttrib());
        radioHi.setRadioData("grade", "상", false);
        Radio radioLo = new Radio(doc, "esGradeLo", new Rectangle(96, 424, 50, 26), new DecorAttrib());
        radioLo.setRadioData("grade", "하", false);
        ToggleSwitchAttrib tsAttr = new ToggleSwitchAttrib();
        tsAttr.setOnValue("ON");
        tsAttr.setOffValue("OFF");
        ToggleSwitch toggle = new ToggleSwitch(doc, "esUse", new Rectangle(150, 424, 60, 26), tsAttr);
        Scan scan = new Scan(doc, "esPhoto", new Rectangle(302, 394, 44, 56), new ScanAttrib());
        DecorAttrib rowLineAttr = new DecorAttrib();
        rowLineAttr.setPen(1, new ObjectPen(1, new ObjectColor(0xFF9E9E9E)));
        VHLine rowLine = new VHLine(doc, "esRowLine", new Rectangle(10, 452, 340, 2), rowLineAttr);
        // These atoms are added to the document first, so they are also in the first view's atom
        // list. onCreate leaves them out of the form through the scroll's getBindedAtoms().
        Atom[] arBound = {input, date, combo, check, radioHi, radioLo, toggle, scan, rowLine};
        for (Atom objAtom : arBound)
            doc.addAtom(objAtom);

        // 스크롤 밖의 선 (스크롤이 커지면 아래로 움직인다)
        DecorAttrib lineAttr = new DecorAttrib();
        lineAttr.setPen(1, new ObjectPen(2, new ObjectColor(0xFF3366CC)));
        // Created here but added only after the scroll, so its view is created after the scroll's
        // view.
        VHLine line = new VHLine(doc, "formLine", new Rectangle(10, 470, 340, 4), lineAttr);

        // 확장 스크롤: 자유형식(2), 페이지 3행, 입력 행
        ExtensionScrollAttrib esAttr = new ExtensionScrollAttrib(2, 3, 3, 1);
        esAttr.setInputRow(true);
        // The three BoundsStatus entries name, by variable name, the atoms formLine, expandView1
        // and messenger1.
        esAttr.getBoundsStatus().add(new BoundsStatus("formLine", 1));
        esAttr.getBoundsStatus().add(new BoundsStatus("expandView1", 1));
        esAttr.getBoundsStatus().add(new BoundsStatus("messenger1", 1));
        // The bound atoms go in as a new ArrayList copied from arBound, so later changes to that
        // list do not touch the array.
        ExtensionScrollAtom scroll = new ExtensionScrollAtom(doc, "scroll1", new Rectangle(10, 390, 340, 64), esAttr,
                new ArrayList<Atom>(Arrays.asList(arBound)));
        scroll.addDataRow("김철수", "2024-05-01", "A", "Y", "상", "ON", "");
        scroll.addDataRow("이영희", "2024-05-02", "B", "N", "하", "OFF", "");
        scroll.addDataRow("박민수", "2024-05-03", "C", "Y", "상", "OFF", "");
        scroll.addDataRow("최지우", "2024-05-04", "A", "N", "하", "ON", "");
        scroll.addDataRow("정하늘", "2024-05-05", "B", "Y", "상", "ON", "");
        doc.addAtom(scroll);
        doc.addAtom(line);

        // 확장뷰: 위 창(60)을 누르면 아래 창(1)이 펼쳐지고 접힌다.
        ExpandViewAttrib evAttr = new ExpandViewAttrib();
        evAttr.setExpandType(1);
        evAttr.setFixedViewHeight(60);
        evAttr.setBackColor(new ObjectColor(0xFFFFFFFF));
        evAttr.setBorderStyle(1);
        evAttr.setPen(1, new ObjectPen(1, new ObjectColor(0xFF3070C0)));
        evAttr.getTabPageItemArray().add("top");
        evAttr.getTabPageItemArray().add("bottom");
        // Like the scroll, the expand view names messenger1 in its BoundsStatus list.
        evAttr.getBoundsStatus().add(new BoundsStatus("messenger1", 1));
        ExpandView expandView = new ExpandView(doc, "expandView1", new Rectangle(10, 490, 340, 160), evAttr);
        expandView.setScriptIndex(1);
        doc.addAtom(expandView);
        doc.get_TabViewColor().add(0xFF3070C0);
        doc.get_TabViewColor().add(0xFFE8F0FF);

        // 확장뷰의 내용: 문서의 두 번째 화면, 아래 창의 위 끝 기준 사각형. 맨 아래(160)가 접힌 창(100)보다 60 길다.
        LightDMTView evPage = new LightDMTView(doc, FORM_WIDTH);
        // onCreate reads this page back with getViewList().get(1), so it must be the second entry
        // in the list.
        doc.getViewList().add(evPage);
        InputAttrib evTitleAttr = new InputAttrib();
        evTitleAttr.setDefaultValue("제목");
        // Page atoms go into the page's atom list directly, not through doc.addAtom.
        evPage.getAtomList().add(new Input(doc, "evTitle", new Rectangle(10, 10, 320, 30), evTitleAttr));
        Check evAgree = new Check(doc, "evAgree", new Rectangle(10, 50, 30, 30), new DecorAttrib());
        evAgree.setCheckValue("Y", "N");
        evPage.getAtomList().add(evAgree);
        InputAttrib evMemoAttr = new InputAttrib();
        evMemoAttr.setDefaultValue("메모");
        evPage.getAtomList().add(new Input(doc, "evMemo", new Rectangle(10, 110, 320, 50), evMemoAttr));

        // 메신저
        SmartMessengerAttrib msgAttr = new SmartMessengerAttrib();
        msgAttr.setStrSender("01011112222");
        msgAttr.setModelName("chat/ChatDetail");
        SmartMessenger messenger = new SmartMessenger(doc, "messenger1", new Rectangle(10, 670, 340, 420), msgAttr);
        messenger.setScriptIndex(2);
        doc.addAtom(messenger);
    }

    public LightJDoc getDocument() { return m_objDoc; }

    public ModelView getModelView() { return m_objModelView; }

    /** 0: 폼을 세로로 스크롤한다. 그 밖: 폼 스크롤을 멈춘다. */
    public void changeScrollMode(int nMode) {
        // Any mode other than 0 stops both touch interception and touch handling of the form
        // scroll.
        m_objScrollView.setScrollEnabled(nMode == 0);
    }

    /** 30: 채팅의 이미지 첨부 결과를 그 메신저에 넘긴다. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 30, RESULT_OK and a non-null intent; otherwise only the superclass
        // call runs.
        if (requestCode == 30 && resultCode == RESULT_OK && data != null) {
            // The MULTIMEDIA_VAR extra names the target atom; nothing happens if it is not found
            // or its view is not a SmartMessengerofAtom.
            Atom objAtom = m_objDoc.getAtomByVarName(data.getStringExtra("MULTIMEDIA_VAR"));
            if (objAtom != null && objAtom.getAtomView() instanceof SmartMessengerofAtom) {
                // Both getters return null for a missing extra, and those nulls are passed on
                // unchanged.
                ArrayList<Uri> alUri = data.getParcelableArrayListExtra("EBOOKMULTIMEDIA_URI");
                ArrayList<String> alPath = data.getStringArrayListExtra("MULTIMEDIA_FILE_PATH");
                ((SmartMessengerofAtom) objAtom.getAtomView()).setSendInputImage(alUri, alPath);
            }
        }
    }

    /** 메신저의 채팅방이 보이는 동안만 (채팅 뷰가 붙어 있을 때) 멈춤과 다시 시작을 넘긴다. */
    private static boolean isChatShown(Atom objAtom) {
        // A chat counts as shown while its chat control view is attached to a parent.
        return objAtom.getAtomView() instanceof SmartMessengerofAtom
                && ((SmartMessengerofAtom) objAtom.getAtomView()).getChatControlView().getParent() != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only first-view atoms are checked, and messenger1 is added there.
        for (Atom objAtom : m_objDoc.getFirstView().getAtomList()) {
            if (isChatShown(objAtom))
                ((SmartMessengerofAtom) objAtom.getAtomView()).onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Atom objAtom : m_objDoc.getFirstView().getAtomList()) {
            if (isChatShown(objAtom))
                ((SmartMessengerofAtom) objAtom.getAtomView()).onResume();
        }
    }
}

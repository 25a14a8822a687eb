/*
 * Models a running form: a list of pages, a frame size, tab view lists, the activity that shows
 * the form, and a record of script events. addAtom always places atoms on the first page, while
 * getAtomByVarName searches every page in order. Script actions are not run; each one becomes a
 * FiredEvent that is stored and logged. A MODEL_OPEN model event starts a new MapModelActivity.
 * Creating a document also sets FileLib's static base directory to the activity's files directory.
 */
package com.bralador.pqbos.toplight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.Atom;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 폼 문서. 화면(페이지)과 그 위의 아톰, 폼 크기, 실행 중인 액티비티, 탭뷰 목록, 스크립트 이벤트 기록을 가진다.
 * 스크립트 언어는 없으므로 발생한 스크립트 이벤트는 기록(getFiredEvents)과 로그로 남긴다.
 */
public class LightJDoc {
    private static final String TAG = "LightJDoc";

    private Activity m_objActivity;
    private String m_strProjectName;
    private FrameAttrib m_objFrameAttrib;
    private ArrayList<LightDMTView> m_alViewList = new ArrayList<>();
    private ArrayList<Integer> m_alTabViewColor = new ArrayList<>();
    private ArrayList<Integer> m_alTabViewImageKey = new ArrayList<>();
    private ArrayList<Integer> m_alTabViewImageScaleType = new ArrayList<>();
    private ArrayList<String> m_alTabViewBackground = new ArrayList<>();
    private ArrayList<FiredEvent> m_alFiredEvents = new ArrayList<>();
    private FirebaseDatabase m_objFirebaseDB;
    private EnvironmentInfo m_objEnvironmentInfo = new EnvironmentInfo();
    private ActionManager m_objActionManager;

    public LightJDoc(Activity objActivity, String strProjectName, int nFormWidth, int nFormHeight) {
        m_objActivity = objActivity;
        m_strProjectName = strProjectName;
        m_objFrameAttrib = new FrameAttrib(nFormWidth, nFormHeight);
        // The first page is created here so getFirstView, addAtom and getAtomMaxBottom can read
        // index 0 without a check.
        m_alViewList.add(new LightDMTView(this, nFormWidth));
        // ActionManager only stores this reference, so it is safe to pass the document before the
        // constructor finishes; the view list is read later, when an action runs.
        m_objActionManager = new ActionManager(this);
        // This is static state, so every new document overwrites the same base directory.
        FileLib.s_strBaseDir = objActivity.getFilesDir().getAbsolutePath();
    }

    public void addAtom(Atom objAtom) {
        getFirstView().getAtomList().add(objAtom);
    }

    /**
     * Returns the first match, page by page and in list order, so a later atom with the same name
     * is never found. A null strVarName matches nothing, because equals(null) is false, and the
     * result is then null.
     */
    public Atom getAtomByVarName(String strVarName) {
        for (LightDMTView objView : m_alViewList) {
            for (Atom objAtom : objView.getAtomList()) {
                if (objAtom.getVarName().equals(strVarName))
                    return objAtom;
            }
        }
        return null;
    }

    /** 숨겨지지 않은 아톰 중 가장 아래 끝 (폼 좌표) */
    public int getAtomMaxBottom() {
        // Starting at 0 means an empty page, or one with only hidden atoms, gives 0. Only the
        // first page is scanned. Example: visible bottoms 120 and 340 and a hidden bottom of 500
        // give 340.
        int nMax = 0;
        for (Atom objAtom : getFirstView().getAtomList()) {
            if (!objAtom.getAttrib().isHidden() && objAtom.getRect().getBottom() > nMax)
                nMax = objAtom.getRect().getBottom();
        }
        return nMax;
    }

    public FrameAttrib getFrameAttrib() { return m_objFrameAttrib; }
    public ArrayList<LightDMTView> getViewList() { return m_alViewList; }
    /**
     * The constructor adds one page, so index 0 exists unless the list is emptied through
     * getViewList.
     */
    public LightDMTView getFirstView() { return m_alViewList.get(0); }
    public ArrayList<Integer> get_TabViewColor() { return m_alTabViewColor; }
    public ArrayList<Integer> get_TabViewImageKey() { return m_alTabViewImageKey; }
    public ArrayList<Integer> get_TabViewImageScaleType() { return m_alTabViewImageScaleType; }
    public ArrayList<String> get_TabViewBackground() { return m_alTabViewBackground; }
    public String getProjectName() { return m_strProjectName; }
    /**
     * Both this method and getContext return the same activity.
     */
    public Context getActivityCtx() { return m_objActivity; }
    public Context getContext() { return m_objActivity; }
    public EnvironmentInfo getEnvironmentInfo() { return m_objEnvironmentInfo; }
    public ActionManager getActionManager() { return m_objActionManager; }
    public ArrayList<FiredEvent> getFiredEvents() { return m_alFiredEvents; }

    /** 아톰의 스크립트 이벤트를 기록한다. 스크립트가 없는 아톰(index < 0)이면 -1. */
    public int executeScriptAction(int nScriptIndex, int nEventType, String[] strData, boolean bSync) {
        // Atoms without a script pass a negative index. In that case nothing is recorded and -1 is
        // returned; otherwise the event is recorded and 0 is returned.
        if (nScriptIndex < 0)
            return -1;
        fireScript(new FiredEvent(nScriptIndex, nEventType, strData, false));
        return 0;
    }

    public void executeScriptAfterAction(int nScriptIndex, int nEventType, String[] strData) {
        // Unlike executeScriptAction, this method does not check the index, so every call records
        // an event, with m_bAfter set to true.
        fireScript(new FiredEvent(nScriptIndex, nEventType, strData, true));
    }

    private void fireScript(FiredEvent objEvent) {
        // Events are only ever appended here, and getFiredEvents hands out this live list.
        m_alFiredEvents.add(objEvent);
        Log.i(TAG, "script " + objEvent.m_nScriptIndex + " event " + objEvent.m_nEventType
                + (objEvent.m_bAfter ? " after " : " ") + Arrays.toString(objEvent.m_strData));
    }

    /**
     * This stays null until createFirebaseDB has been called.
     */
    public FirebaseDatabase getFirebaseDB() { return m_objFirebaseDB; }

    public void createFirebaseDB() {
        m_objFirebaseDB = FirebaseDatabase.getInstance();
    }

    /** MODEL_OPEN: 자식 폼 경로로 새 MapModelActivity 를 열고 참조변수와 상태를 넘긴다. */
    public void fireModelEvent(ModelEvent objEvent) {
        // Other event types are ignored. strAction needs at least four entries: index 1 is the
        // child form path, and indices 2 and 3 are sent as the parameter pair. Example: {x,
        // "child", "a", "b"} gives _CHILDMODEL "child" and _PARAMETER ["a", "b"].
        if (objEvent.getType() == ModelEventType.MODEL_OPEN) {
            String[] strAction = objEvent.getAction();
            Intent intent = new Intent(m_objActivity, MapModelActivity.class);
            intent.putExtra("_CHILDMODEL", strAction[1]);
            intent.putExtra("_PARAMETER", new String[]{strAction[2], strAction[3]});
            m_objActivity.startActivity(intent);
        }
    }

    /** 폼(프레임)의 크기. */
    public static class FrameAttrib {
        private int m_nFormWidth;
        private int m_nFormHeight;

        public FrameAttrib(int nFormWidth, int nFormHeight) {
            m_nFormWidth = nFormWidth;
            m_nFormHeight = nFormHeight;
        }

        public int getFormWidth() { return m_nFormWidth; }
        public int getFormHeight() { return m_nFormHeight; }

        /**
         * ExpandView calls this to refit the height to the lowest visible atom after it moves the
         * atoms bound to it.
         */
        public void setFrameSize(int nWidth, int nHeight) {
            m_nFormWidth = nWidth;
            m_nFormHeight = nHeight;
        }
    }

    /** 실행 환경 정보. */
    public static class EnvironmentInfo {
        private boolean m_bDebuggingMode = false;

        public boolean isDebuggingMode() { return m_bDebuggingMode; }
    }

    /** 발생한 스크립트 이벤트 한 건. */
    public static class FiredEvent {
        /**
         * The fields are final, but m_strData keeps the caller's array by reference, so later
         * changes to that array show up in the record.
         */
        public final int m_nScriptIndex;
        public final int m_nEventType;
        public final String[] m_strData;
        public final boolean m_bAfter;

        public FiredEvent(int nScriptIndex, int nEventType, String[] strData, boolean bAfter) {
            m_nScriptIndex = nScriptIndex;
            m_nEventType = nEventType;
            m_strData = strData;
            m_bAfter = bAfter;
        }
    }
}

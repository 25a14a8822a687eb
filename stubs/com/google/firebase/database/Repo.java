/*
 * Keeps the in-memory tree shared by the database stubs: a write normalises its value into
 * key-ordered TreeMaps and leaves, copies each related registration's node before and after, and
 * posts the differences to the main looper as child events; reads return copies.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in internals for the Firebase Realtime Database (no SDK class of this name): the one
 * in-memory JSON tree behind FirebaseDatabase and StandInServer, and its listeners.
 * Children sort as the database sorts keys (32-bit integer keys first by value, then the rest as
 * strings); leaves are String, Long, Double or Boolean; an empty node does not exist.
 * Listeners hear of data later, on the main looper, as with the real SDK.
 */
final class Repo {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer nA = intKey(a), nB = intKey(b);
            if (nA != null && nB != null) return nA.compareTo(nB);
            if (nA != null) return -1;
            if (nB != null) return 1;
            return a.compareTo(b);
        }
    };

    private TreeMap<String, Object> m_mapRoot = new TreeMap<>(KEY_ORDER);
    private final ArrayList<Registration> m_alRegistration = new ArrayList<>();
    private final Random m_objRandom = new Random();
    private final int[] m_nPushRandom = new int[12];
    private long m_nLastPushTime = -1;

    private static final class Registration {
        final String m_strPath;
        final ChildEventListener m_objListener;
        boolean m_bActive = true;

        Registration(String strPath, ChildEventListener objListener) {
            m_strPath = strPath;
            m_objListener = objListener;
        }
    }

    /** 트리를 JSON 텍스트로 바꾸고 리스너를 모두 뗀다. */
    synchronized void load(String strJson) throws JSONException {
        for (Registration reg : m_alRegistration)
            reg.m_bActive = false;
        m_alRegistration.clear();
        Object objRoot = fromJson(new JSONObject(strJson));
        m_mapRoot = (objRoot instanceof TreeMap) ? castMap(objRoot) : new TreeMap<String, Object>(KEY_ORDER);
    }

    /** 경로의 값 복사본 (노드는 키 순서의 TreeMap), 없으면 null. */
    synchronized Object read(String strPath) {
        return copy(node(strPath));
    }

    /** REST 응답과 같은 JSON. 없으면 "null". */
    synchronized String readJson(String strPath) {
        StringBuilder sb = new StringBuilder();
        appendJson(sb, node(strPath));
        return sb.toString();
    }

    void write(String strPath, Object objValue) {
        Object objNew = normalize(objValue);
        ArrayList<Runnable> alEvent = new ArrayList<>();
        synchronized (this) {
            ArrayList<Registration> alHit = new ArrayList<>();
            ArrayList<Object> alBefore = new ArrayList<>();
            for (Registration reg : m_alRegistration) {
                if (related(reg.m_strPath, strPath)) {
                    alHit.add(reg);
                    alBefore.add(copy(node(reg.m_strPath)));
                }
            }
            put(split(strPath), objNew);
            for (int i = 0; i < alHit.size(); i++)
                diff(alHit.get(i), alBefore.get(i), copy(node(alHit.get(i).m_strPath)), alEvent);
        }
        for (Runnable r : alEvent)
            post(r);
    }

    void addValueOnce(String strPath, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(key(strPath), read(strPath));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    void addChild(String strPath, ChildEventListener listener) {
        ArrayList<Runnable> alEvent = new ArrayList<>();
        synchronized (this) {
            Registration reg = new Registration(strPath, listener);
            m_alRegistration.add(reg);
            diff(reg, null, copy(node(strPath)), alEvent);
        }
        for (Runnable r : alEvent)
            post(r);
    }

    synchronized void remove(String strPath, Object listener) {
        Iterator<Registration> it = m_alRegistration.iterator();
        while (it.hasNext()) {
            Registration reg = it.next();
            if (reg.m_objListener == listener && reg.m_strPath.equals(strPath)) {
                reg.m_bActive = false;
                it.remove();
            }
        }
    }

    /** 시간 순으로 정렬되는 20자 push 키: 밀리초 8자 + 임의 12자 (같은 밀리초면 1 증가). */
    synchronized String pushKey() {
        long nNow = System.currentTimeMillis();
        boolean bSameTime = (nNow == m_nLastPushTime);
        m_nLastPushTime = nNow;
        char[] chTime = new char[8];
        for (int i = 7; i >= 0; i--) {
            chTime[i] = PUSH_CHARS.charAt((int) (nNow % 64));
            nNow /= 64;
        }
        if (!bSameTime) {
            for (int i = 0; i < 12; i++)
                m_nPushRandom[i] = m_objRandom.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && m_nPushRandom[i] == 63) {
                m_nPushRandom[i] = 0;
                i--;
            }
            if (i >= 0)
                m_nPushRandom[i]++;
        }
        StringBuilder sb = new StringBuilder(20).append(chTime);
        for (int n : m_nPushRandom)
            sb.append(PUSH_CHARS.charAt(n));
        return sb.toString();
    }

    // ---- events

    /** before/after 의 자식을 비교해 removed, added, changed 이벤트를 만든다. */
    private static void diff(final Registration reg, Object objBefore, Object objAfter, ArrayList<Runnable> alEvent) {
        final TreeMap<String, Object> mapBefore = children(objBefore);
        TreeMap<String, Object> mapAfter = children(objAfter);
        for (final Map.Entry<String, Object> entry : mapBefore.entrySet()) {
            if (!mapAfter.containsKey(entry.getKey())) {
                alEvent.add(new Runnable() {
                    @Override
                    public void run() {
                        if (reg.m_bActive)
                            reg.m_objListener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                    }
                });
            }
        }
        String strPrev = null;
        for (final Map.Entry<String, Object> entry : mapAfter.entrySet()) {
            final String strPrevKey = strPrev;
            final boolean bAdded = !mapBefore.containsKey(entry.getKey());
            if (bAdded || !mapBefore.get(entry.getKey()).equals(entry.getValue())) {
                alEvent.add(new Runnable() {
                    @Override
                    public void run() {
                        if (!reg.m_bActive)
                            return;
                        DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                        if (bAdded)
                            reg.m_objListener.onChildAdded(snapshot, strPrevKey);
                        else
                            reg.m_objListener.onChildChanged(snapshot, strPrevKey);
                    }
                });
            }
            strPrev = entry.getKey();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static TreeMap<String, Object> children(Object obj) {
        return (obj instanceof TreeMap) ? castMap(obj) : new TreeMap<String, Object>(KEY_ORDER);
    }

    // ---- paths and nodes

    static String[] split(String strPath) {
        ArrayList<String> al = new ArrayList<>();
        for (String s : strPath.split("/"))
            if (!s.isEmpty()) al.add(s);
        return al.toArray(new String[0]);
    }

    static String key(String strPath) {
        String[] seg = split(strPath);
        return seg.length == 0 ? null : seg[seg.length - 1];
    }

    /** 한 경로가 다른 경로와 같거나 그 조상/자손인지 */
    private static boolean related(String strA, String strB) {
        String[] a = split(strA), b = split(strB);
        for (int i = 0; i < Math.min(a.length, b.length); i++)
            if (!a[i].equals(b[i])) return false;
        return true;
    }

    private Object node(String strPath) {
        Object obj = m_mapRoot;
        for (String s : split(strPath)) {
            if (!(obj instanceof TreeMap)) return null;
            obj = castMap(obj).get(s);
        }
        return (obj == m_mapRoot && m_mapRoot.isEmpty()) ? null : obj;
    }

    private void put(String[] seg, Object objValue) {
        if (seg.length == 0) {
            m_mapRoot = (objValue instanceof TreeMap) ? castMap(objValue) : new TreeMap<String, Object>(KEY_ORDER);
            return;
        }
        TreeMap<String, Object> map = m_mapRoot;
        ArrayList<TreeMap<String, Object>> alPath = new ArrayList<>();
        for (int i = 0; i < seg.length - 1; i++) {
            alPath.add(map);
            Object objChild = map.get(seg[i]);
            if (!(objChild instanceof TreeMap)) {
                if (objValue == null) return;
                objChild = new TreeMap<String, Object>(KEY_ORDER);
                map.put(seg[i], objChild);
            }
            map = castMap(objChild);
        }
        if (objValue != null) {
            map.put(seg[seg.length - 1], objValue);
            return;
        }
        map.remove(seg[seg.length - 1]);
        // 비게 된 부모 노드는 없어진다.
        for (int i = alPath.size() - 1; i >= 0 && map.isEmpty(); i--) {
            alPath.get(i).remove(seg[i]);
            map = alPath.get(i);
        }
    }

    // ---- values

    private static Integer intKey(String s) {
        if (!s.matches("-?(0|[1-9][0-9]{0,9})") || s.equals("-0")) return null;
        long n = Long.parseLong(s);
        return (n < Integer.MIN_VALUE || n > Integer.MAX_VALUE) ? null : (int) n;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> castMap(Object obj) {
        return (TreeMap<String, Object>) obj;
    }

    static Object copy(Object obj) {
        if (!(obj instanceof TreeMap)) return obj;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : castMap(obj).entrySet())
            map.put(entry.getKey(), copy(entry.getValue()));
        return map;
    }

    /** setValue 의 값을 트리 값으로: 수는 Long/Double, Map 은 노드, 그 밖의 객체는 getter 로 읽는다. */
    static Object normalize(Object obj) {
        if (obj == null || obj instanceof String || obj instanceof Boolean) return obj;
        if (obj instanceof Integer || obj instanceof Long || obj instanceof Short || obj instanceof Byte)
            return ((Number) obj).longValue();
        if (obj instanceof Number) return ((Number) obj).doubleValue();
        // A List or an enum falls through to the getter path here like any other bean, and beans
        // are read only through getters; the SDK stores a List's elements under the keys 0, 1, 2,
        // stores an enum as its name, and also reads public fields.
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (obj instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                Object objChild = normalize(entry.getValue());
                if (objChild != null) map.put(String.valueOf(entry.getKey()), objChild);
            }
        } else {
            for (Method method : obj.getClass().getMethods()) {
                String strName = propertyName(method, true);
                if (strName == null) continue;
                try {
                    Object objChild = normalize(method.invoke(obj));
                    if (objChild != null) map.put(strName, objChild);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Failed to read property " + strName, e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** getter (getX, boolean isX) 나 setter (setX) 의 속성 이름, 아니면 null. */
    static String propertyName(Method method, boolean bGetter) {
        if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) return null;
        String strName = method.getName();
        String strRest = null;
        if (bGetter && method.getParameterTypes().length == 0) {
            if (strName.startsWith("get")) strRest = strName.substring(3);
            else if (strName.startsWith("is") && method.getReturnType() == boolean.class) strRest = strName.substring(2);
        } else if (!bGetter && method.getParameterTypes().length == 1 && strName.startsWith("set")) {
            strRest = strName.substring(3);
        }
        if (strRest == null || strRest.isEmpty()) return null;
        return Character.toLowerCase(strRest.charAt(0)) + strRest.substring(1);
    }

    private static Object fromJson(Object obj) throws JSONException {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String strKey = keys.next();
                Object objChild = fromJson(json.get(strKey));
                if (objChild != null) map.put(strKey, objChild);
            }
            return map.isEmpty() ? null : map;
        }
        // JSON arrays become null here, so an array in the loaded JSON disappears from the tree;
        // the database instead keeps an array's elements as children keyed 0, 1, 2.
        if (obj instanceof JSONArray || obj == JSONObject.NULL) return null;
        return normalize(obj);
    }

    private static void appendJson(StringBuilder sb, Object obj) {
        if (obj instanceof TreeMap) {
            sb.append('{');
            boolean bFirst = true;
            for (Map.Entry<String, Object> entry : castMap(obj).entrySet()) {
                if (!bFirst) sb.append(',');
                bFirst = false;
                sb.append(JSONObject.quote(entry.getKey())).append(':');
                appendJson(sb, entry.getValue());
            }
            sb.append('}');
        } else if (obj instanceof String) {
            sb.append(JSONObject.quote((String) obj));
        } else {
            sb.append(obj);   // Long, Double, Boolean, null
        }
    }
}

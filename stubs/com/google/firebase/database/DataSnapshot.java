/*
 * Converts a stored tree value into the type a caller asks for, walking maps recursively and
 * filling other classes through their public setters only; the Firebase SDK also fills public
 * fields and reports a failed conversion with DatabaseException, where this stub throws
 * IllegalStateException.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of one location's value
 * (key and value) taken when the event happened.
 */
public class DataSnapshot {
    private final String m_strKey;
    private final Object m_objValue;

    DataSnapshot(String strKey, Object objValue) {
        m_strKey = strKey;
        m_objValue = objValue;
    }

    public String getKey() {
        return m_strKey;
    }

    /** String, Long, Double, Boolean or HashMap&lt;String, Object&gt;; null where nothing is. */
    public Object getValue() {
        return convert(m_objValue, Object.class);
    }

    /** The value as a class: scalars, or an object made by its no-arg constructor and setters. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> cls) {
        return (T) convert(m_objValue, cls);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Type type = ((ParameterizedType) indicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) convert(m_objValue, type);
    }

    private static Object convert(Object obj, Type type) {
        if (obj == null) return null;
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            if (!Map.class.isAssignableFrom(raw)) throw fail(obj, type);
            return toMap(obj, args[1], type);
        }
        Class<?> cls = box((Class<?>) type);
        if (cls == Object.class) return (obj instanceof Map) ? toMap(obj, Object.class, type) : obj;
        if (Map.class.isAssignableFrom(cls)) return toMap(obj, Object.class, type);
        if (cls == String.class || cls == Boolean.class) {
            if (!cls.isInstance(obj)) throw fail(obj, type);
            return obj;
        }
        if (Number.class.isAssignableFrom(cls)) {
            if (!(obj instanceof Number)) throw fail(obj, type);
            Number n = (Number) obj;
            if (cls == Integer.class) return n.intValue();
            if (cls == Long.class) return n.longValue();
            if (cls == Double.class) return n.doubleValue();
            if (cls == Float.class) return n.floatValue();
            throw fail(obj, type);
        }
        if (!(obj instanceof Map)) throw fail(obj, type);
        try {
            Object objBean = cls.getConstructor().newInstance();
            for (Method method : cls.getMethods()) {
                String strName = Repo.propertyName(method, false);
                Object objChild = (strName == null) ? null : ((Map<?, ?>) obj).get(strName);
                if (objChild != null)
                    method.invoke(objBean, convert(objChild, method.getGenericParameterTypes()[0]));
            }
            return objBean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to convert to " + cls.getName(), e);
        }
    }

    private static HashMap<String, Object> toMap(Object obj, Type valueType, Type type) {
        if (!(obj instanceof Map)) throw fail(obj, type);
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet())
            map.put((String) entry.getKey(), convert(entry.getValue(), valueType));
        return map;
    }

    private static Class<?> box(Class<?> cls) {
        if (cls == int.class) return Integer.class;
        if (cls == long.class) return Long.class;
        if (cls == double.class) return Double.class;
        if (cls == float.class) return Float.class;
        if (cls == boolean.class) return Boolean.class;
        return cls;
    }

    private static IllegalStateException fail(Object obj, Type type) {
        return new IllegalStateException("Failed to convert value of type " + obj.getClass().getName() + " to " + type);
    }
}

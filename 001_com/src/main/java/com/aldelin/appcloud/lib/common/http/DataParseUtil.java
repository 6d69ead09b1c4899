package com.aldelin.appcloud.lib.common.http;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Turns a response body into Java beans: JSON objects and arrays with Gson, XML by matching the
 * child elements of the root element to the bean's fields.
 */
public class DataParseUtil {

    private static final Gson GSON = new Gson();

    private DataParseUtil() {
    }

    /**
     * 解析JSON对象，返回Java Bean
     */
    public static <T> T parseObject(String response, Class<T> clazz) {
        return GSON.fromJson(response, clazz);
    }

    /**
     * 解析JSON数组，返回ArrayList&lt;Bean&gt;
     */
    public static <T> ArrayList<T> parseToArrayList(String response, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(response).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * 解析XML，返回Java Bean。Each direct child element of the root sets the field of the same
     * name from its text; elements without a matching field are skipped, and a field of a type
     * other than String, a number or boolean is left as it is.
     */
    public static <T> T parseXml(String response, Class<T> clazz) throws Exception {
        T bean = clazz.newInstance();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(response));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // depth 1 is the root element, depth 2 its children
            if (eventType == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                Field field = findField(clazz, parser.getName());
                if (field != null) {
                    setField(bean, field, parser.nextText());
                } else {
                    // no such field: skip the element with everything inside it
                    int depth = parser.getDepth();
                    while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                    }
                }
            }
            eventType = parser.next();
        }
        return bean;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static void setField(Object bean, Field field, String text) throws IllegalAccessException {
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = text;
        } else if (text == null || text.trim().length() == 0) {
            return;
        } else if (type == int.class || type == Integer.class) {
            value = Integer.valueOf(text.trim());
        } else if (type == long.class || type == Long.class) {
            value = Long.valueOf(text.trim());
        } else if (type == double.class || type == Double.class) {
            value = Double.valueOf(text.trim());
        } else if (type == float.class || type == Float.class) {
            value = Float.valueOf(text.trim());
        } else if (type == short.class || type == Short.class) {
            value = Short.valueOf(text.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            value = Boolean.valueOf(text.trim());
        } else {
            return;
        }
        field.setAccessible(true);
        field.set(bean, value);
    }
}

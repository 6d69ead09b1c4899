package com.aldelin.appcloud.plugin.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    /**
     * Copies the list and its elements by serializing them, so callbacks can change the copy
     * without touching the list being downloaded. Elements must be Serializable; null gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> deepCopy(List<T> src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(new ArrayList<T>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            List<T> copy = (List<T>) in.readObject();
            in.close();
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("deep copy failed", e);
        }
    }
}

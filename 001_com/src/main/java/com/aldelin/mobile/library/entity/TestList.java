/*
 * Holds a package-private list of objects; the constructor takes a Class argument.
 */
package com.aldelin.mobile.library.entity;

import java.util.ArrayList;

public class TestList {
    ArrayList<Object> list;

    public TestList(Class aa) {
    }
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldelin.lib;

public class Test {

}

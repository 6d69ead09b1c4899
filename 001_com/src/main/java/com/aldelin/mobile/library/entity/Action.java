/*
 * Integer codes for an operation type: Add 1, Edit 2, Delete 3, View 4, Search 5, None 6.
 */
package com.aldelin.mobile.library.entity;

public interface Action {
	public static final int Add = 1;
	public static final int Edit = 2;
	public static final int Delete = 3;
	public static final int View = 4;
	public static final int Search = 5;
	public static final int None = 6;

}

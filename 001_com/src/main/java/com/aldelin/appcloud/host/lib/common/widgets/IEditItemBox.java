/*
 * Item box that exposes its EditText.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import android.widget.EditText;

import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;

public interface IEditItemBox extends IItemBox {
    EditText getEditText();
}

/*
 * Callback contract: an implementation is handed a SwipeMenu and fills it in through create.
 */
package com.aldelin.appcloud.host.lib.common.widgets.swipeview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}

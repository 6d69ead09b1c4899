/*
 * Rejects a second click on the same view within 800 ms, storing the last click time as a view tag
 * keyed by the view's id.
 */
package com.aldelin.ecommunity.plugin.home.util;

import android.view.View;

public class ClickUtils
{

  private ClickUtils()
  {
  }

  public static boolean isFastClick(View view)
  {
    if (view == null) return false;
    boolean flag = true;
    long lastClickTime = 0;
    Object tag = view.getTag(view.getId());
    if (tag != null)
    {
      lastClickTime = (Long) tag;
    }
    long currentClickTime = System.currentTimeMillis();
    view.setTag(view.getId(), currentClickTime);
    // The first call finds no tag, so it compares against 0 and passes. Every call, fast or not,
    // refreshes the stored time.
    if ((currentClickTime - lastClickTime) >= 800)
    {
      flag = false;
    }
    return flag;
  }
}

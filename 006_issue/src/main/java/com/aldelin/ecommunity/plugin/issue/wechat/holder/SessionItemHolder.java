/*
 * Holds the four text views of one session row so recycled rows skip the view lookups.
 */
package com.aldelin.ecommunity.plugin.issue.wechat.holder;

import android.widget.TextView;

public class SessionItemHolder {
    public TextView tv_sender_msg;//发送消息
    public TextView tv_sender_name; //发送人姓名
    public TextView tv_sender_time; //创建时间
    public TextView tv_unreadercount; //微信群消息数目
}

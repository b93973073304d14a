package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.MyMessageData;

/**
 * Stand-in for the missing MyMessageListClickListener: a click on a message row.
 */
public interface MyMessageListClickListener {
    void listItemClick(MyMessageData data);
}

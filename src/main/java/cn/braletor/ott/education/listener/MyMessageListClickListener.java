package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.MyMessageData;

/**
 * A click on a message row.
 */
public interface MyMessageListClickListener {
    /**
     * Receives the whole row data, not its position.
     */
    void listItemClick(MyMessageData data);
}

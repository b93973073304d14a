/*
 * Callback for a clicked item, given its type and a parameter bundle.
 */
package cn.braletor.ott.education.listener;

import android.os.Bundle;

public interface OnItemClickListening {
	//参数type为点击的item类型,bundle为传递参数
    void onItemClick(String type, Bundle bundle);
}

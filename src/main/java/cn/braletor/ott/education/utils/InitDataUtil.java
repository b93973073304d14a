/*
 * Resets the app to a logged-out state. It first empties the member and login fields held in
 * AppConstant, then writes those emptied values into the preference store through YkSPUtil and
 * zeroes both message counters. Next it deletes the stored birth and coupon messages, rebuilds the
 * extra-information string, and finally posts OutLoginEvent. The order matters: memberCode is
 * cleared before it is persisted and before extraInformation is rebuilt, so both use the empty
 * value.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.os.Build;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.MessageInfo;

import org.greenrobot.eventbus.EventBus;

public class InitDataUtil {
    public static void clearData(Context context){
        AppConstant.isOrderFlag = false;
        AppConstant.isShowBirthDialog = false;
        AppConstant.isShowActDialog = false;
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_exteranlId = "";
        AppConstant.hqhy_way = "";
        AppConstant.hqhy_userName = "";
        AppConstant.hqhy_userPic = "";
        AppConstant.hqhy_userPhoneH5 = "";
        AppConstant.memberCode = "";
        // The fields are persisted only after they are blanked, so the store holds empty strings
        // and a later read gets "" rather than the old login.
        YkSPUtil.put(context, "memberCode",AppConstant.memberCode);
        YkSPUtil.put(context, "hqhy_token",AppConstant.hqhy_token);
        YkSPUtil.put(context, "hqhy_way",AppConstant.hqhy_way);
        YkSPUtil.put(context, "hqhy_exteranlId",AppConstant.hqhy_exteranlId);
        YkSPUtil.put(context, "hqhy_userPic",AppConstant.hqhy_userPic);
        YkSPUtil.put(context, "hqhy_userName",AppConstant.hqhy_userName);
        YkSPUtil.put(context, "hqhy_userPhoneH5",AppConstant.hqhy_userPhoneH5);
        // Both counters are zeroed before MyMessageRedEvent(0) is posted, so subscribers that
        // re-read the store agree with the event value.
        YkSPUtil.putInt(context, "MESSAGE_COUPON",0);
        YkSPUtil.putInt(context, "MESSAGE_OTHER",0);
        EventBus.getDefault().post(new MyMessageRedEvent(0));
        // Each lookup result is passed straight to deleteMessageInfo, once for "birth" and once
        // for "coupon".
        MessageInfo birthinfo = DaoManager.getInstance().querySpecialMessageInfoList("birth");
        DaoManager.getInstance().deleteMessageInfo(birthinfo);
        MessageInfo couinfo = DaoManager.getInstance().querySpecialMessageInfoList("coupon");
        DaoManager.getInstance().deleteMessageInfo(couinfo);
        // Rebuilt after memberCode was cleared, so its member segment is empty and two underscores
        // sit side by side, e.g. "mac_combo_agent_user__ver_model".
        AppConstant.extraInformation=AppConstant.macAddress+"_"+AppConstant.comboCode+"_"+
                AppConstant.agentCode+"_"+AppConstant.userCode+"_"+AppConstant.memberCode+"_"+
                AppConstant.versionName+"_"+ Build.MODEL;
        // Posted last, so anything reacting to the logout sees every field, preference and message
        // already cleared.
        EventBus.getDefault().post(new OutLoginEvent(true));
    }
}

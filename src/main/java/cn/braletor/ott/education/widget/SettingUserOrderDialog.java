/*
 * Shows the signed-in user's login method, avatar, name and a scrollable order list in a
 * DialogFragment, and lets the remote's up and down keys move the list five items at a time. The
 * caller sets the order list with setUserOrderList before the view is built, because initUI hands
 * that list to the adapter only once, in onViewCreated. Profile details come from static fields in
 * AppConstant rather than being passed in. The layout manager made in initUI is shared with onKey,
 * which reads its visible positions to pick a scroll target.
 */
package cn.braletor.ott.education.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SettingUserOrderAdapter;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.utils.GlideApp;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SettingUserOrderDialog  extends DialogFragment implements DialogInterface.OnKeyListener {
    private ImageView ivPersonWay, ivPersonMark;
    private TextView tvName;

    private RecyclerView recyclerViewOrder;
    // empty, not null, in a dialog the system recreates (the setter is not called again)
    private List<UserOrdersData.OrderListBean> userOrderList = new ArrayList<>();
    private LinearLayoutManager manger;

    public void setUserOrderList(List<UserOrdersData.OrderListBean> userOrderList) {
        this.userOrderList = userOrderList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before DialogFragment builds its dialog window, so
        // R.style.Dialog applies to that window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_setting_user_order, container, false);
    }


    @Override
    public void onViewCreated(@NonNull  View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // DialogFragment has already created its dialog by onViewCreated, so getDialog() can take
        // the key listener here.
        getDialog().setOnKeyListener(this);

        ivPersonWay = view.findViewById(R.id.iv_person_way);
        ivPersonMark = view.findViewById(R.id.iv_person_mark);
        tvName = view.findViewById(R.id.tv_name);
        recyclerViewOrder = view.findViewById(R.id.recyclerView_order);

        initUI();
    }

    private void initUI() {
        // hqhy_way picks the header. "1" shows a phone icon and the phone number. "2" and "3" load
        // the avatar as a circle with the weixin_icon or zhifubao_icon badge. Any other value,
        // null included, falls back to a default icon and the user code.
        if ("1".equals(AppConstant.hqhy_way)) {
            ivPersonWay.setBackgroundResource(R.drawable.setting_phone_image);
            ivPersonMark.setBackground(null);
            tvName.setText("手机号：" + AppConstant.hqhy_userName);
        } else if ("2".equals(AppConstant.hqhy_way)) {
            GlideApp.with(getActivity()).load(AppConstant.hqhy_userPic)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.setting_sanfang_default_image)
                    .error(R.drawable.setting_sanfang_default_image)
                    .into(ivPersonWay);
            ivPersonMark.setBackgroundResource(R.drawable.weixin_icon);
            tvName.setText(AppConstant.hqhy_userName);
        } else if ("3".equals(AppConstant.hqhy_way)) {
            GlideApp.with(getActivity()).load(AppConstant.hqhy_userPic)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.setting_sanfang_default_image)
                    .error(R.drawable.setting_sanfang_default_image)
                    .into(ivPersonWay);
            ivPersonMark.setBackgroundResource(R.drawable.zhifubao_icon);
            tvName.setText(AppConstant.hqhy_userName);
        } else {
            ivPersonWay.setImageResource(R.drawable.login_normal_icon);
            ivPersonMark.setBackground(null);
            tvName.setText("ID：" + AppConstant.userCode);
        }

        SettingUserOrderAdapter adapter = new SettingUserOrderAdapter(userOrderList);
        manger = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewOrder.setLayoutManager(manger);
        recyclerViewOrder.setItemAnimator(null);
        recyclerViewOrder.setAdapter(adapter);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//向上遥控器按键（19）
                // Up aims five items above the first fully visible one and stops at 0. Example:
                // first fully visible at 12 targets 7, and at 3 targets 0. When no item is fully
                // visible, the call returns -1, which also targets 0.
                int firstVisibleItemPosition = manger.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition < 5) {
                    recyclerViewOrder.smoothScrollToPosition(0);
                } else {
                    recyclerViewOrder.smoothScrollToPosition(firstVisibleItemPosition - 5);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下遥控器按键（20）
                // Reads userOrderList.size(); a recreated dialog's list is empty, not null.
                int lastPosition = manger.findLastCompletelyVisibleItemPosition();
                // Down aims five past the last fully visible item unless that passes size - 5.
                // Example with 20 orders: last at 8 targets 13, and last at 16 targets 20. With an
                // empty list, -1 is not below -5, so it targets 0.
                if (lastPosition < userOrderList.size() - 5) {//如果最后一个小于数组长度-5
                    recyclerViewOrder.smoothScrollToPosition(lastPosition + 5);
                } else {
                    recyclerViewOrder.smoothScrollToPosition(userOrderList.size());
                }
                return true;
            }
        }

        // Key-up events and any other key fall through to the dialog's normal handling; the two
        // arrow cases consume only ACTION_DOWN.
        return false;
    }
}

/*
 * Shows one line of text for each user order, built from the order's asset name and its expiry
 * text, in a RecyclerView backed by a caller-supplied list.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.UserOrdersData;

import java.util.List;

public class SettingUserOrderAdapter extends RecyclerView.Adapter<SettingUserOrderAdapter.SettingUserOrderHolder> {
    /**
     * The list is used directly as given and may be null; getItemCount treats null as zero rows.
     */
    private List<UserOrdersData.OrderListBean> userOrderList;

    public SettingUserOrderAdapter(List<UserOrdersData.OrderListBean> userOrderList) {
        this.userOrderList = userOrderList;
    }

    @Override
    public SettingUserOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_user_order, parent, false);
        return new SettingUserOrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SettingUserOrderHolder holder, int position) {
        holder.itemView.setTag(position);
        UserOrdersData.OrderListBean item = userOrderList.get(position);
        // Each row combines the asset name, a fixed Chinese phrase meaning the membership is valid
        // until, and getExpireTimeToShow.
        holder.tvOrderInfo.setText(item.getAssetName()+"会员有效期截止至"+item.getExpireTimeToShow());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null list.
        return null != userOrderList ? userOrderList.size() : 0;
    }

    class SettingUserOrderHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderInfo;
        public SettingUserOrderHolder(View itemView) {
            super(itemView);
            tvOrderInfo = itemView.findViewById(R.id.tv_order_info);
        }
    }
}

/*
 * Shows one row per order with its name, code, creation time, price and paid or unpaid state, and
 * sends clicks and focus changes to two listeners that the host sets. The adapter keeps its own
 * copy of the orders in mList. updateData replaces that copy and clearData empties it, and each
 * one then refreshes the whole list. onBindViewHolder stores the position in the item view's tag,
 * and the holder's click and focus handlers read it back to find the order and its index. A click
 * on the row, the pay button or the cancel button reaches globalClick with type "0", "1" or "2".
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.OrderListData;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order: a paid order is one focusable row
 * (opens the detail), an unpaid order offers pay above cancel on the right.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderHolder> {

    /**
     * chargeType "0" = row click (detail), "1" = pay, "2" = cancel; details is the order code.
     */
    public interface GlobalItemListener {
        /**
         * OrderHolder.onClick calls this with the order's asset code as key, its order code as
         * details, and the whole order item.
         */
        void globalClick(String key, String details, String chargeType, OrderListData.OrderData itemData);
    }

    public interface OnListItemSelectedListener {
        /**
         * itemView is the row's root even when one of its buttons took the focus, and position is
         * the one bound last.
         */
        void onItemSelectedListening(View itemView, boolean hasFocus, int position);
    }

    private Context context;
    /**
     * The constructor and updateData copy elements into this list, so later changes to the
     * caller's list are not seen until updateData runs again.
     */
    private List<OrderListData.OrderData> mList = new ArrayList<>();
    private GlobalItemListener clickListener;
    private OnListItemSelectedListener selectListener;

    /**
     * A null list leaves the adapter empty.
     */
    public OrderListAdapter(Context context, List<OrderListData.OrderData> list) {
        this.context = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setClickOverAllListener(GlobalItemListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemSelectListener(OnListItemSelectedListener listener) {
        this.selectListener = listener;
    }

    /**
     * A null list has the same effect as clearData.
     */
    public void updateData(List<OrderListData.OrderData> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        OrderListData.OrderData data = mList.get(position);
        // The holder's listeners read this tag back as the index into mList. It is rewritten on
        // every bind, so a recycled holder points at its new order.
        holder.itemView.setTag(position);
        // Only status 1 counts as paid; every other value is shown as unpaid and gets the buttons.
        boolean paid = data.getOrderStatus() == 1;
        // A null policy name becomes "", which leaves the asset name followed by two spaces.
        holder.tvName.setText(data.getAssetName() + "  " + (data.getPolicyName() == null ? "" : data.getPolicyName()));
        holder.tvCode.setText("订单编号：" + data.getOrderCode());
        holder.tvTime.setText("创建时间：" + data.getCreateTime());
        // The fee is divided by 100d and printed as a double, e.g. 1990 shows as "¥ 19.9" and 2000
        // as "¥ 20.0".
        holder.tvPrice.setText("¥ " + data.getPayFee() / 100d);
        holder.tvState.setText(paid ? "已支付" : "待支付");
        holder.tvState.setTextColor(context.getResources().getColor(paid ? R.color.color37 : R.color.color28));
        // only a paid row takes focus itself; an unpaid row is reached through its two buttons
        holder.rlFather.setFocusable(paid);
        // GONE rather than INVISIBLE, so a paid row takes no space for the hidden buttons.
        holder.llBtn.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        private View rlFather, llBtn;
        private TextView tvName, tvCode, tvTime, tvPrice, tvState;

        OrderHolder(@NonNull View view) {
            super(view);
            rlFather = view.findViewById(R.id.rl_father);
            llBtn = view.findViewById(R.id.ll_btn);
            tvName = view.findViewById(R.id.tv_order_name);
            tvCode = view.findViewById(R.id.tv_order_code);
            tvTime = view.findViewById(R.id.tv_order_time);
            tvPrice = view.findViewById(R.id.tv_order_price);
            tvState = view.findViewById(R.id.tv_order_state);
            // The row and both buttons share this holder as their click and focus listener;
            // onClick tells them apart by view id.
            int[] ids = {R.id.rl_father, R.id.btn_pay, R.id.btn_cancle_pay};
            for (int id : ids) {
                view.findViewById(id).setOnClickListener(this);
                view.findViewById(id).setOnFocusChangeListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The size check stops a click that reads a tag left from before updateData or
            // clearData shrank the list.
            int position = (int) itemView.getTag();
            if (clickListener == null || position >= mList.size()) {
                return;
            }
            OrderListData.OrderData data = mList.get(position);
            // Any id that is not the row or the pay button falls to "2", and the cancel button is
            // the only other view given this listener.
            String type = v.getId() == R.id.rl_father ? "0" : v.getId() == R.id.btn_pay ? "1" : "2";
            clickListener.globalClick(data.getAssetCode(), data.getOrderCode(), type, data);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (selectListener != null) {
                // Both losing and gaining focus are reported, so moving between a row's two
                // buttons reports the same position twice.
                selectListener.onItemSelectedListening(itemView, hasFocus, (int) itemView.getTag());
            }
        }
    }
}

/*
 * Binds each coupon into a row of four text fields and decides for each row whether it can be
 * used. A coupon cannot be used if its end time parses to earlier than the server time given, or
 * if selection is on and its threshold is above the price. Unusable rows are drawn at half opacity
 * and their clicks are ignored. Usable clicks pass the holder's current position to the listener.
 * Amounts arrive in fen and are shown in yuan. canSelect is read only while binding, so it should
 * be set before rows are bound.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.utils.YkDateUtils;

import java.util.List;

/**
 * One row per coupon (amount, name, rule, end date).
 * A coupon that has ended by the server time, or (when selecting) does not reach the price,
 * is dimmed and not clickable.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private long time;
    private int price;
    private List<CouponBean.DataBean> coupons;
    private boolean canSelect;
    private OnCouponItemClickListener listener;

    /**
     * @param time    server time (ms)
     * @param price   price (fen) the coupon is for; used only when canSelect is set
     * @param coupons the coupons
     */
    public CouponAdapter(long time, int price, List<CouponBean.DataBean> coupons) {
        this.time = time;
        this.price = price;
        this.coupons = coupons;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setOnCouponItemClickListener(OnCouponItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        CouponBean.DataBean item = coupons.get(position);
        int denomination = item.getDenomination();
        // Whole yuan are shown without decimals and other amounts with two: 1000 fen gives "¥10",
        // while 1050 gives "¥10.50".
        holder.tvPrice.setText("¥" + (denomination % 100 == 0 ? String.valueOf(denomination / 100) : String.format("%.2f", denomination / 100f)));
        holder.tvName.setText(item.getCouponName());
        // Integer division drops any fraction of a yuan, so a threshold of 2990 shows as 29 yuan;
        // zero or less shows as no threshold.
        holder.tvRule.setText(item.getThreshold() > 0 ? "满" + item.getThreshold() / 100 + "元可用" : "无门槛");
        holder.tvTime.setText("有效期至 " + YkDateUtils.timeStrToTimeStr(item.getEndTime(), TIME_PATTERN, "yyyy.MM.dd"));
        // If the server time is 0 or less, or the end time is missing, the coupon is never treated
        // as ended.
        boolean ended = time > 0 && item.getEndTime() != null
                && YkDateUtils.getCalendar(item.getEndTime(), TIME_PATTERN).getTimeInMillis() < time;
        // The price check applies only while selecting. Example: a threshold of 5000 with a price
        // of 4000 is dimmed when canSelect is set, and shown at full opacity otherwise.
        boolean usable = !ended && (!canSelect || item.getThreshold() <= price);
        holder.itemView.setAlpha(usable ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            // usable is captured at bind time, so a click follows the state that was drawn.
            if (usable && listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null coupon list shows as empty.
        return coupons != null ? coupons.size() : 0;
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice, tvName, tvRule, tvTime;

        CouponHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_coupon_price);
            tvName = itemView.findViewById(R.id.tv_coupon_name);
            tvRule = itemView.findViewById(R.id.tv_coupon_rule);
            tvTime = itemView.findViewById(R.id.tv_coupon_time);
        }
    }
}

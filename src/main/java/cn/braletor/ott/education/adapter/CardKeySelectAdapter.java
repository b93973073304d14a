/*
 * Shows each commodity from a verification result as one card and forwards clicks to a listener
 * set after construction. The commodity list is read once in the constructor. Each card's name
 * comes from its commodity, but its label depends only on the constructor flag. A click looks up
 * the holder's position at that moment and passes the matching commodity and that position to the
 * listener.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.listener.CardkeyListClickListener;

import java.util.List;

/**
 * The commodities a verified card key can be
 * exchanged for, one card each; a click reports the commodity and its position.
 */
public class CardKeySelectAdapter extends RecyclerView.Adapter<CardKeySelectAdapter.CardKeyHolder> {
    /**
     * Taken from verificationData at construction and never replaced; a null list is reported as
     * zero items.
     */
    private List<VerificationData.CommodityListBean> commodityList;
    private boolean isPackage;
    private CardkeyListClickListener listener;

    /**
     * @param isPackage true: the commodities are member packages, false: courses
     */
    public CardKeySelectAdapter(VerificationData verificationData, boolean isPackage) {
        this.commodityList = verificationData.getCommodityList();
        this.isPackage = isPackage;
    }

    public void setCardkeyListClickListener(CardkeyListClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CardKeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_select, parent, false);
        return new CardKeyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardKeyHolder holder, int position) {
        VerificationData.CommodityListBean bean = commodityList.get(position);
        holder.tvName.setText(bean.getCommodityName());
        // Every card gets the same label, because it is chosen by isPackage and not by the
        // commodity.
        holder.tvDes.setText(isPackage ? "会员套餐" : "精品课程");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens, so a recycled holder reports the
                // row it shows now, not the one from its first bind.
                int pos = holder.getAdapterPosition();
                listener.listItemClick(commodityList.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return commodityList != null ? commodityList.size() : 0;
    }

    class CardKeyHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDes;

        CardKeyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}

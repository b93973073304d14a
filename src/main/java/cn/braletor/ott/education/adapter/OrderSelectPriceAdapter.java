/*
 * Lists the pricing plans of one package as cards, each with a colour background, plan name,
 * discounted price, duration text, optional struck-through original price and optional tag image.
 * Binding hides a card by collapsing it to zero size when the plan's isShow is 1, or when its
 * policy type is 2 and the app channel is one of four listed names. Each holder stores its
 * position as a tag. Focus reports the plan's name and description to the OverAllFocusedListener,
 * and clicks report the position to the OverAllClickListener. The first card asks for focus when
 * bound.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class OrderSelectPriceAdapter extends RecyclerView.Adapter<OrderSelectPriceAdapter.SelectPackageHolder> {

    /**
     * Used for the Glide loads of the tag image.
     */
    private Context context;

    /**
     * Shared with the caller; a null list gives zero items.
     */
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> mPricingList;

    private OverAllClickListener mOverAllClickListener;

    private OverAllFocusedListener mOverAllFocusedListener;

    public void setmOverAllFocusedListener(OverAllFocusedListener mOverAllFocusedListener) {
        this.mOverAllFocusedListener = mOverAllFocusedListener;
    }

    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    public OrderSelectPriceAdapter(Context context, List<OrderPricesData.PackagePriceListBean.PricingListBean> mPricingList) {
        this.context = context;
        this.mPricingList = mPricingList;
    }

    @NonNull
    @Override
    public SelectPackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_select_price, parent, false);
        return new SelectPackageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPackageHolder holder, int position) {
        // The focus and click listeners parse this tag back into the position.
        holder.itemView.setTag(position);
        // Four backgrounds repeat in order; position 6 gives 6 % 4 = 2, which is the purple card.
        switch (position % 4) {
            case 0:
                holder.ivImg.setImageResource(R.drawable.card_yellow);
                break;
            case 1:
                holder.ivImg.setImageResource(R.drawable.card_blue);
                break;
            case 2:
                holder.ivImg.setImageResource(R.drawable.card_purple);
                break;
            case 3:
                holder.ivImg.setImageResource(R.drawable.card_orange);
                break;
            default:
                break;
        }

        // 计费策略方案
        OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = mPricingList.get(position);

        // Every branch sets visibility explicitly, so a reused holder that was hidden for an
        // earlier plan shows again when its new plan qualifies.
        if (pricingListBean.getIsShow() == 1) {
            holder.setVisibility(false);
        } else if (2 == pricingListBean.getPolicyType()&&(TextUtils.equals("edutv-xiaomi", AppConstant.channelApp)||
            TextUtils.equals("edutv-coocaa", AppConstant.channelApp)||
            TextUtils.equals("edutv-shafa", AppConstant.channelApp)||
                TextUtils.equals("edutv-funshion", AppConstant.channelApp))) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }

        // chargeType2 picks the duration unit: 0 hour, 1 day, 2 month, 3 week, 4 quarter, 5 year.
        // With chargeType2 1 and duration 30 the text reads 使用期限30天 and the unit reads 元. Any
        // other value leaves both texts empty.
        int chargeType2 = pricingListBean.getChargeType2();
        int duration = pricingListBean.getDuration();

        String des = "";
        String unitStr="";
        if (chargeType2 == 0) {
            des = "使用期限" + duration + "小时";
            unitStr="元";
        } else if (chargeType2 == 1) {
            des = "使用期限" + duration + "天";
            unitStr="元";
        } else if (chargeType2 == 2) {
            des = "使用期限" + duration + "月";
            unitStr="元";
        } else if (chargeType2 == 3) {
            des = "使用期限" + duration + "周";
            unitStr="元";
        } else if (chargeType2 == 4) {
            des = "使用期限" + duration + "季";
            unitStr="元";
        } else if (chargeType2 == 5) {
            des = "使用期限" + duration + "年";
            unitStr="元";
        }
        holder.tvUnit.setText(unitStr);
        holder.tvDes.setText(des);

        // 计费策略名
        holder.tvTitle.setText(pricingListBean.getPolicyName());
        //item原价
        float price = pricingListBean.getPrice() / 100f;
        //item折扣价
        float discountPrice = pricingListBean.getDiscountPrice() / 100f;
        //item价格
        holder.tvPrice.setText("" + discountPrice);
        //item是否有折扣
        if (pricingListBean.getIsDiscount() == 1) {
            holder.tvOldPrice.setText("原价" + price + "元");
            holder.tvOldPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvOldPrice.setVisibility(View.GONE);
        }

        //标签图片

        if (pricingListBean.getIsIcon() == 1) {
            holder.ivTag.setVisibility(View.VISIBLE);
            //替换为策略自带的标签
            GlideApp.with(context).load(pricingListBean.getIconPicUrl()).into(holder.ivTag);

        } else {
            holder.ivTag.setVisibility(View.GONE);
        }

        // Focusing the first card on bind triggers its focus listener, which reports the first
        // plan's description without any key press.
        if (position == 0) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mPricingList != null ? mPricingList.size() : 0;
    }

    class SelectPackageHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;

        private ImageView ivTag;

        private YkAutoTextView tvTitle;

        private TextView tvPrice;

        private TextView tvUnit;

        private TextView tvOldPrice;

        private TextView tvDes;

        private final int itemWidth, itemHeight;// 布局给的大小，隐藏后再显示时恢复

        public SelectPackageHolder(@NonNull View view) {
            super(view);
            // Holds whatever the item layout declared, which setVisibility(true) puts back after a
            // collapse.
            itemWidth = view.getLayoutParams().width;
            itemHeight = view.getLayoutParams().height;
            ivImg = view.findViewById(R.id.iv_img);
            ivTag = view.findViewById(R.id.iv_tag);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
            tvUnit = view.findViewById(R.id.tv_unit);
            tvOldPrice = view.findViewById(R.id.tv_old_price);
            tvDes = view.findViewById(R.id.tv_des);
            // Sets the strike-through flag once on the original-price text's paint, and it stays
            // for every later bind.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The selection look follows focus both ways. The listener is told only when the card
            // gains focus, with 0, the plan name plus 简介：, the plan's description and the
            // position.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                tvTitle.setSelect(hasFocus);
                if (mOverAllFocusedListener != null && hasFocus) {
                    int position = Integer.parseInt(v.getTag().toString());
                    OrderPricesData.PackagePriceListBean.PricingListBean bean = mPricingList.get(position);
                    mOverAllFocusedListener.focusedItem(0, bean.getPolicyName()+"简介：", bean.getDescription(), position);
                }
            });

            view.setOnClickListener(v -> {
                if (mOverAllClickListener != null) {
                    int position = Integer.parseInt(v.getTag().toString());
                    mOverAllClickListener.clickItem("", "", position);
                }
            });
        }

        /**
         * A hidden item is collapsed to zero size so it takes no space in the list. Passing true
         * restores the view and its size, so a reused holder that was hidden shows again.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (!isVisible) {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            } else {
                itemView.setVisibility(View.VISIBLE);
                param.height = itemHeight;
                param.width = itemWidth;
            }
            itemView.setLayoutParams(param);
        }
    }

}

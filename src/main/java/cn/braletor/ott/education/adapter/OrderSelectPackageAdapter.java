/*
 * Displays package options as cards, each with a rotating background, a name, the first pricing
 * entry's discounted price and a short introduction. Each holder is tagged with its position at
 * bind time, and its click and focus listeners read the tag back to know which package they belong
 * to. The introduction is hidden at rest and appears while the card has focus. The last card keeps
 * its introduction's space and the others collapse it. Clicks go to the OverAllClickListener with
 * two empty strings and the position.
 */
package cn.braletor.ott.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.widget.YkAutoTextView;

import java.util.List;

public class OrderSelectPackageAdapter extends RecyclerView.Adapter<OrderSelectPackageAdapter.SelectPackageHolder> {

    /**
     * Holds the list passed to the constructor; a null list gives zero items.
     */
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList;

    private OverAllClickListener mOverAllClickListener;

    public void setmOverAllClickListener(OverAllClickListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    public OrderSelectPackageAdapter(List<OrderPricesData.PackagePriceListBean> mPackagePriceList) {
        this.mPackagePriceList = mPackagePriceList;
    }

    @NonNull
    @Override
    public SelectPackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dredge_vip_order_select_package, parent, false);
        return new SelectPackageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPackageHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not return it to the pool for
        // reuse by another position.
        holder.setIsRecyclable(false);
        // The click and focus listeners parse this tag back into the position.
        holder.itemView.setTag(position);
        // Five card backgrounds repeat in order; position 7 gives 7 % 5 = 2, which is the third
        // background.
        switch (position % 5) {
            case 0:
                holder.ivImg.setImageResource(R.drawable.bg_order_card_1);
                break;
            case 1:
                holder.ivImg.setImageResource(R.drawable.bg_order_card_2);
                break;
            case 2:
                holder.ivImg.setImageResource(R.drawable.bg_order_card_3);
                break;
            case 3:
                holder.ivImg.setImageResource(R.drawable.bg_order_card_4);
                break;
            case 4:
                holder.ivImg.setImageResource(R.drawable.bg_order_card_5);
                break;
            default:
                break;

        }
        OrderPricesData.PackagePriceListBean packagePriceListBean = mPackagePriceList.get(position);
        // 方案名称
        holder.tvName.setText(packagePriceListBean.getPackageName());
        // 方案简介
        holder.tvPackageIntroduce.setText(packagePriceListBean.getAssetDescription());
        // 方案定价，展示第一种定价方案
        List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList = packagePriceListBean.getPricingList();
        // Prices are stored in hundredths and divided by 100f, so a discount price of 9900 prints
        // as 99.0. With no pricing entry the price text is set to empty.
        if (pricingList != null && pricingList.size() > 0) {
            holder.tvPrice.setText("" + pricingList.get(0).getDiscountPrice() / 100f);
        }else{
            holder.tvPrice.setText("");
        }

        // 最后一个版本方案的简介占位不显示，其余隐藏
        if (position == mPackagePriceList.size()-1) {
            holder.tvPackageIntroduce.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPackageIntroduce.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mPackagePriceList != null ? mPackagePriceList.size() : 0;
    }

    class SelectPackageHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;

        private ImageView ivFrame;

        private TextView tvTitle;

        private YkAutoTextView tvName;

        private TextView tvPrice;

        private TextView tvDes;

        private TextView tvPackageIntroduce;


        public SelectPackageHolder(@NonNull View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            ivFrame = view.findViewById(R.id.frame);
            tvTitle = view.findViewById(R.id.tv_title);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvDes = view.findViewById(R.id.tv_des);
            tvPackageIntroduce = view.findViewById(R.id.tv_tvPackageIntroduce);

            view.setOnClickListener(v -> {
                if (mOverAllClickListener != null) {
                    int position = Integer.parseInt(view.getTag().toString());
                    mOverAllClickListener.clickItem("", "", position);
                }
            });
            // Focus toggles the selected look of the name and frame and shows the introduction.
            // Losing focus repeats the rule from onBindViewHolder, using the tagged position.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                tvName.setSelectNoColor(hasFocus);
                ivFrame.setSelected(hasFocus);
                if (hasFocus) { // 获取焦点时显示简介
                    tvPackageIntroduce.setVisibility(View.VISIBLE);
                } else {
                    int position = Integer.parseInt(view.getTag().toString());
                    // 失去焦点时，根据版本方案的位置判断是否显示
                    if (position == mPackagePriceList.size()-1) {
                        tvPackageIntroduce.setVisibility(View.INVISIBLE);
                    } else {
                        tvPackageIntroduce.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

}

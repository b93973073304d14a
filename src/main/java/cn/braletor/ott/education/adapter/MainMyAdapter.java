/*
 * Turns a flat list of MyAllData into four kinds of row chosen by showType, and lays them on a
 * grid where poster rows take one column and every other row spans the full width. Header and
 * logout clicks reach the personal listener as fixed codes. Poster clicks reach the global
 * listener with the item's action, code and position. curr names a focus target, which is either a
 * header code from 101 to 106 or a list position. Any bind that finds the target posts a focus
 * request to it. setCurr does not notify, so a rebind must follow for it to take effect. The
 * header reads login state from AppConstant on every bind.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.utils.YkSPUtil;

import java.util.List;

/**
 * The "My" tab's list. showType "0" header (user card and
 * function buttons), "1" section title, "2" poster or "more" cell, "3" logout button.
 */
public class MainMyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnListItemPresonlListener {
        //1登录 2修改资料 3退出登录 4会员中心 5我的订单 6优惠券 7我的消息
        void onListItemPresonlListening(int position);
    }

    private Context mContext;
    private List<MyAllData> list;
    private GlobalItemListener listener;
    private OnListItemPresonlListener presonlListener;
    //焦点目标：101修改资料 102会员中心 103订单 104优惠券 105登录 106消息，其他为列表下标，-1无
    private int curr = -1;

    public MainMyAdapter(Context mContext, List<MyAllData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    public void setOnListItemPresonlListener(OnListItemPresonlListener presonlListener) {
        this.presonlListener = presonlListener;
    }

    public void setCurr(int curr) {
        this.curr = curr;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they follow a row's place in the list, not its content.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        String type = list.get(position).getShowType();
        // Any showType other than "0", "1" or "3", null included, becomes a poster row.
        return "0".equals(type) ? 0 : "1".equals(type) ? 1 : "3".equals(type) ? 3 : 2;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new AHomeRecyHolder(inflater.inflate(R.layout.main_my_item_top, parent, false));
        } else if (viewType == 1) {
            // A title row needs only its root TextView, which is filled at bind, so an anonymous
            // holder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.main_my_item_title, parent, false)) {
            };
        } else if (viewType == 3) {
            return new ExitHolder(inflater.inflate(R.layout.main_my_item_exit, parent, false));
        }
        return new PosterHolder(inflater.inflate(R.layout.main_my_item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyAllData my = list.get(position);
        //行号，MyRecyclerView按它限制左右移动
        holder.itemView.setTag(R.id.home_id, my.getRow());
        View target = null;
        if (holder instanceof AHomeRecyHolder) {
            target = ((AHomeRecyHolder) holder).bind();
        } else if (holder instanceof PosterHolder) {
            ((PosterHolder) holder).bind(my, position);
            // Poster and logout rows match curr against their list position, while the header
            // matches header codes inside bind().
            target = curr == position ? holder.itemView : null;
        } else if (holder instanceof ExitHolder) {
            target = curr == position ? ((ExitHolder) holder).btnExit : null;
        } else {
            ((TextView) holder.itemView).setText(my.getShowName());
        }
        if (target != null) {
            // Posting holds the request until the current layout pass ends, when the view is
            // attached and can take focus.
            target.post(target::requestFocus);
        }
    }

    //每种布局占的列数（6列）
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span rule applies only with a GridLayoutManager. With six columns, a poster takes 1
        // and a header, title or logout row takes all 6.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    private void click(int position) {
        // Clicks are dropped while no personal listener is set.
        if (presonlListener != null) {
            presonlListener.onListItemPresonlListening(position);
        }
    }

    /**
     * Header: the user card (child 0, whose children 6/7/8 are edit data, member centre and login)
     * and the order, coupon and message buttons (child 1); MyRecyclerView reads them by index.
     */
    public class AHomeRecyHolder extends RecyclerView.ViewHolder {
        public ImageView iv_my_cou, iv_my_msg;
        private ImageView ivCard, ivHead, ivEdit, ivMem, ivLogin;
        private TextView tvName, tvId, tvVip, tvTip, tvEdit, tvMem, tvLogin;
        private View btnOrder, btnCou, btnMsg;

        AHomeRecyHolder(View view) {
            super(view);
            ivCard = view.findViewById(R.id.iv_my_card);
            ivHead = view.findViewById(R.id.iv_my_head);
            tvName = view.findViewById(R.id.tv_my_name);
            tvId = view.findViewById(R.id.tv_my_id);
            tvVip = view.findViewById(R.id.tv_my_vip);
            tvTip = view.findViewById(R.id.tv_my_tip);
            ivEdit = view.findViewById(R.id.iv_edit_data);
            ivMem = view.findViewById(R.id.iv_mem_data);
            ivLogin = view.findViewById(R.id.iv_login_gif);
            tvEdit = view.findViewById(R.id.tv_edit_data);
            tvMem = view.findViewById(R.id.tv_mem_data);
            tvLogin = view.findViewById(R.id.tv_login_gif);
            btnOrder = view.findViewById(R.id.btn_my_order);
            btnCou = view.findViewById(R.id.btn_my_cou);
            btnMsg = view.findViewById(R.id.btn_my_msg);
            iv_my_cou = view.findViewById(R.id.iv_my_cou);
            iv_my_msg = view.findViewById(R.id.iv_my_msg);
            // Codes follow the interface comment: 1 login, 2 edit data, 4 member centre, 5 orders,
            // 6 coupons, 7 messages. Code 3 comes from the logout row.
            ivLogin.setOnClickListener(v -> click(1));
            ivEdit.setOnClickListener(v -> click(2));
            ivMem.setOnClickListener(v -> click(4));
            btnOrder.setOnClickListener(v -> click(5));
            btnCou.setOnClickListener(v -> click(6));
            btnMsg.setOnClickListener(v -> click(7));
        }

        //按登录状态填充，返回需要获取焦点的view
        View bind() {
            // A non-empty token counts as logged in. Every field below is chosen from this and
            // from isOrderFlag.
            boolean login = !TextUtils.isEmpty(AppConstant.hqhy_token);
            // Card image: tourist card when logged out, VIP card when ordered, registered-user
            // card otherwise.
            ivCard.setImageResource(!login ? R.drawable.mine_image_idcard_tourist
                    : AppConstant.isOrderFlag ? R.drawable.vip_image_idcard : R.drawable.mine_image_idcard_registeredusers);
            GlideApp.with(mContext).load(AppConstant.hqhy_userPic).placeholder(R.drawable.login_normal_icon)
                    .error(R.drawable.login_normal_icon).circleCrop().into(ivHead);
            tvName.setText(login ? AppConstant.hqhy_userName : "游客");
            // Logged-in users see memberCode and guests see userCode.
            tvId.setText("ID：" + (login ? AppConstant.memberCode : AppConstant.userCode));
            tvVip.setText(!login ? "未登录" : AppConstant.isOrderFlag ? "VIP会员" : "普通会员");
            tvTip.setVisibility(login ? View.GONE : View.VISIBLE);
            // Edit and member buttons show only when logged in, and the login button only when
            // logged out. The focus choice below always picks a visible button.
            int inVis = login ? View.VISIBLE : View.GONE;
            int outVis = login ? View.GONE : View.VISIBLE;
            ivEdit.setVisibility(inVis);
            tvEdit.setVisibility(inVis);
            ivMem.setVisibility(inVis);
            tvMem.setVisibility(inVis);
            ivLogin.setVisibility(outVis);
            tvLogin.setVisibility(outVis);
            //未读红点（AAAService 统计）
            iv_my_cou.setVisibility(login && YkSPUtil.getInt(mContext, "MESSAGE_COUPON") > 0 ? View.VISIBLE : View.GONE);
            iv_my_msg.setVisibility(login && YkSPUtil.getInt(mContext, "MESSAGE_OTHER") > 0 ? View.VISIBLE : View.GONE);
            // Example: with curr 102 a logged-in user focuses the member button, while a guest
            // focuses the login image. A list position returns null here, so the header takes no
            // focus.
            switch (curr) {
                case 101: return login ? ivEdit : ivLogin;
                case 102: return login ? ivMem : ivLogin;
                case 103: return btnOrder;
                case 104: return btnCou;
                case 105: return login ? ivMem : ivLogin;
                case 106: return btnMsg;
                default: return null;
            }
        }
    }

    class PosterHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvMore, tvName;

        PosterHolder(View view) {
            super(view);
            img = view.findViewById(R.id.my_poster_img);
            tvMore = view.findViewById(R.id.my_more_text);
            tvName = view.findViewById(R.id.my_poster_name);
        }

        //showImageType "0"海报，"1"/"2"/"3"查看全部（记录/收藏/课程）
        void bind(MyAllData my, int position) {
            // Only "0" is a poster. "1" shows all records, "2" all favourites, and anything else
            // all courses.
            boolean poster = "0".equals(my.getShowImageType());
            tvMore.setVisibility(poster ? View.GONE : View.VISIBLE);
            tvMore.setText("1".equals(my.getShowImageType()) ? "全部记录"
                    : "2".equals(my.getShowImageType()) ? "全部收藏" : "全部课程");
            tvName.setText(my.getShowName());
            if (poster) {
                GlideApp.with(mContext).load(ImgUtils.getAsImgUrl(my.getPosterUrl(), 3))
                        .placeholder(R.drawable.default_poster_250x375)
                        .error(R.drawable.default_poster_250x375).into(img);
            } else {
                // Clearing the pending load and the drawable stops a recycled cell from showing an
                // earlier poster in a "more" cell.
                GlideApp.with(mContext).clear(img);
                img.setImageDrawable(null);
            }
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position captured at bind is sent as a string, not the holder's current
                    // position.
                    listener.globalClick(my.getAction(), my.getCode(), position + "");
                }
            });
        }
    }

    class ExitHolder extends RecyclerView.ViewHolder {
        private View btnExit;

        ExitHolder(View view) {
            super(view);
            btnExit = view.findViewById(R.id.my_exit_btn);
            // Logout sends code 3.
            btnExit.setOnClickListener(v -> click(3));
        }
    }
}

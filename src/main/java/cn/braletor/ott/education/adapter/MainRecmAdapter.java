/*
 * Turns a flat list of recommendation items into a multi-layout RecyclerView grid for the home
 * screen. getItemViewType maps each item's width, and for some widths its height, to one of
 * thirteen view types. onCreateViewHolder then inflates the matching layout and holder,
 * onBindViewHolder fills it from the item, and onAttachedToRecyclerView gives each type its grid
 * span size. The position that onBindViewHolder stores as a view tag is read back by the holders'
 * focus listeners, which post an EventBus event when an item in row 0 gains focus. Clicks are
 * turned into an action string and passed to the GlobalItemListener set through setListener.
 */
package cn.braletor.ott.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.YkAutoTextView;
import cn.braletor.ott.education.widget.YkCornerImg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面推荐 多布局
 */
public class MainRecmAdapter extends RecyclerView.Adapter {

    /**
     * The list is stored by reference, not copied, so changes the caller makes to it are seen by
     * getItemCount and by every later bind; the RecyclerView only redraws after the caller calls
     * the adapter's notify methods.
     */
    public MainRecmAdapter(Context mContext, List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList) {
        this.mContext = mContext;
        this.contentList = contentList;
    }

    /**
     * Can be called after the adapter is attached: each click handler reads this field when the
     * click happens, so a listener set later still takes effect.
     */
    public void setListener(GlobalItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives every click; while it is null, clicks do nothing.
     */
    private GlobalItemListener listener;
    /**
     * Items in adapter order. An item's index equals its adapter position, which binding, view
     * type lookup and the focus listeners all rely on.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList;
    /**
     * Used as the Glide context for every image load in onBindViewHolder.
     */
    private Context mContext;
    private String TAG = "MainRecmAdapter";

    /**
     * Picks the layout and holder class from the number that getItemViewType returned. The holder
     * letters don't follow the numbers: type 6 inflates item_g into FHomeRecyHolder, type 9
     * inflates item_h into HHomeRecyHolder, and types 11 to 13 use the Yk holders. Each holder
     * attaches its focus listener in its constructor, so the listener stays with the view through
     * recycling.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_a, parent, false);
            return new AHomeRecyHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_b, parent, false);
            return new BHomeRecyHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_c, parent, false);
            return new CHomeRecyHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_h, parent, false);
            return new HHomeRecyHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_d, parent, false);
            return new DHomeRecyHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_e, parent, false);
            return new EHomeRecyHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_g, parent, false);
            return new FHomeRecyHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_q, parent, false);
            return new QHomeRecyHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_z, parent, false);
            return new ZHomeRecyHolder(view);
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_recommend_item_r, parent, false);
            return new RHomeRecyHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_a_irregular, parent, false);
            return new YkCHomeRecyHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_i, parent, false);
            return new YkAHomeRecyHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_item_j, parent, false);
            return new YkBHomeRecyHolder(view);
        } else {
            View view = null;
            return new AHomeRecyHolder(view);
        }
    }

    /**
     * Fetches the item at the position, then branches on the holder's view type, which matches the
     * class onCreateViewHolder built, so each cast is to that class. Most types load the poster
     * through Glide with a size-specific default drawable as placeholder and error image. When the
     * poster URL is empty, they set that default directly instead of calling Glide. The click
     * listener is set last, on every bind, so it replaces the one a recycled view carried from its
     * previous item.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position of this item is stored on the view so that the focus listeners in the
        // holders can read it back later and look up the item's row in contentList.
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean = contentList.get(position);
        holder.itemView.setTag(R.id.home_id, position);
        int viewType = holder.getItemViewType();
        // These branches test the same numbers as getItemViewType, onCreateViewHolder and the span
        // lookup; a new view type needs a matching case in all four places.
        if (viewType == 1) {
            AHomeRecyHolder aHomeRecyHolder = (AHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                aHomeRecyHolder.recoImg.setImageResource(R.drawable.default_850x370);
            } else {

                // The URL goes through ImgUtils.getAsImgUrl with a second argument that differs
                // per type: 6 here and for type 11, 7 for type 2, 8 for types 3 and 9, 10 for type
                // 5, 11 for type 7, 12 for type 8 and 13 for type 10. Types 4, 12 and 13 load the
                // poster URL unchanged.
                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 6))
                        .placeholder(R.drawable.default_850x370)
                        .error(R.drawable.default_850x370)
                        .into(aHomeRecyHolder.recoImg);
            }

        } else if (viewType == 2) {
            BHomeRecyHolder bHomeRecyHolder = (BHomeRecyHolder) holder;
            // The name view is hidden on every bind, so this layout shows only the poster,
            // although its holder still passes focus to the name view.
            bHomeRecyHolder.homeRecoName.setVisibility(View.GONE);
            String itemImg = contentListBean.getPosterUrl();

            if (TextUtils.isEmpty(itemImg)) {
                bHomeRecyHolder.recoImg.setImageResource(R.drawable.default_405x234);
            } else {
                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 7))
                        .placeholder(R.drawable.default_405x234)
                        .error(R.drawable.default_405x234)
                        .into(bHomeRecyHolder.recoImg);
            }
        } else if (viewType == 3) {
            CHomeRecyHolder cHomeRecyHolder = (CHomeRecyHolder) holder;
            // Type 3 shows getShowName, while types 6 and 13 show getName.
            cHomeRecyHolder.homeRecoName.setText(contentListBean.getShowName());
            String itemImg = contentListBean.getPosterUrl();

            if (TextUtils.isEmpty(itemImg)) {
                cHomeRecyHolder.recoImg.setImageResource(R.drawable.default_257x375);
            } else {

                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 8))
                        .placeholder(R.drawable.default_257x375)
                        .error(R.drawable.default_257x375)
                        .into(cHomeRecyHolder.recoImg);
            }
        } else if (viewType == 4) {
            DHomeRecyHolder dHomeRecyHolder = (DHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                // With no poster, the cell becomes INVISIBLE rather than GONE, so it still takes
                // its grid spans and the row keeps its shape; type 9 does the same.
                dHomeRecyHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is set back on every bind because a recycled holder may still be
                // invisible from an earlier item that had no poster.
                dHomeRecyHolder.itemView.setVisibility(View.VISIBLE);
                GlideApp.with(mContext)
                        .load(itemImg)
                        .placeholder(R.drawable.default_200x160)
                        .error(R.drawable.default_200x160)
                        .into(dHomeRecyHolder.recoImg);
            }
        } else if (viewType == 5) {
            EHomeRecyHolder eHomeRecyHolder = (EHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                eHomeRecyHolder.homeRecoImg.setImageResource(R.drawable.default_553x370);
            } else {

                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 10))
                        .placeholder(R.drawable.default_553x370)
                        .error(R.drawable.default_553x370)
                        .into(eHomeRecyHolder.homeRecoImg);
            }

        } else if (viewType == 6) {
            FHomeRecyHolder fHomeRecyHolder = (FHomeRecyHolder) holder;
            // Type 6 binds only text: its layout gets no image, and its holder has no focus
            // listener, so focusing it never posts the row 0 event.
            fHomeRecyHolder.homeRecoName.setText(contentListBean.getName());
        } else if (viewType == 7) {
            QHomeRecyHolder qHomeRecyHolder = (QHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                qHomeRecyHolder.recoImg.setImageResource(R.drawable.default_1740x370);
            } else {

                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 11))
                        .placeholder(R.drawable.default_1740x370)
                        .error(R.drawable.default_1740x370)
                        .into(qHomeRecyHolder.recoImg);
            }

        } else if (viewType == 8) {
            // The converted URL is logged before the empty check, so it is logged even for an item
            // whose poster URL is empty.
            Log.d(TAG, "onBindViewHolder: url" + ImgUtils.getAsImgUrl(contentListBean.getPosterUrl(), 12));
            ZHomeRecyHolder zHomeRecyHolder = (ZHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                zHomeRecyHolder.recoImg.setImageResource(R.drawable.default_1740x234);
            } else {

                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 12))
                        .placeholder(R.drawable.default_1740x234)
                        .error(R.drawable.default_1740x234)
                        .into(zHomeRecyHolder.recoImg);
            }

        } else if (viewType == 9) {
            HHomeRecyHolder hHomeRecyHolder = (HHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                hHomeRecyHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                hHomeRecyHolder.itemView.setVisibility(View.VISIBLE);
                // Uses the same URL argument 8 as type 3, since both are 257-wide posters, but
                // with the _abnormal default drawable.
                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 8))
                        .placeholder(R.drawable.default_257x375_abnormal)
                        .error(R.drawable.default_257x375_abnormal)
                        .into(hHomeRecyHolder.homeRecoImg);
            }
        } else if (viewType == 10) {
            RHomeRecyHolder rHomeRecyHolder = (RHomeRecyHolder) holder;
            String itemImg = contentListBean.getPosterUrl();
            if (TextUtils.isEmpty(itemImg)) {
                rHomeRecyHolder.recoImg.setImageResource(R.drawable.default_256x144_abnormal);
            } else {
                GlideApp.with(mContext)
                        .load(ImgUtils.getAsImgUrl(itemImg, 13))
                        .placeholder(R.drawable.default_256x144_abnormal)
                        .error(R.drawable.default_256x144_abnormal)
                        .into(rHomeRecyHolder.recoImg);
            }

        } else if (viewType == 11) {
            YkCHomeRecyHolder ykCHomeRecyHolder = (YkCHomeRecyHolder) holder;
            // Types 11 to 13 skip the empty check and give no error drawable, so only the loading
            // placeholder is set before Glide runs.
            GlideApp.with(mContext)
                    .load(ImgUtils.getAsImgUrl(contentListBean.getPosterUrl(), 6))
                    .placeholder(R.drawable.home_loading_a)
                    .into(ykCHomeRecyHolder.homeRecoImg);
        } else if (viewType == 12) {
            YkAHomeRecyHolder ykAHomeRecyHolder = (YkAHomeRecyHolder) holder;
            GlideApp.with(mContext)
                    .load(contentListBean.getPosterUrl())
                    .placeholder(R.drawable.home_loading_d)
                    .into(ykAHomeRecyHolder.homeRecoImg);
        } else if (viewType == 13) {
            YkBHomeRecyHolder ykBHomeRecyHolder = (YkBHomeRecyHolder) holder;
            // Unlike type 2, this name view is left visible and shows the item's getName.
            ykBHomeRecyHolder.homeRecoName.setText(contentListBean.getName());
            GlideApp.with(mContext)
                    .load(contentListBean.getPosterUrl())
                    .placeholder(R.drawable.home_loading_d)
                    .into(ykBHomeRecyHolder.homeRecoImg);
        }

        // Captures contentListBean and position as they were at this bind. Because the listener is
        // created again on each bind, it always refers to the item last bound to this view.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                String action = contentListBean.getAction();
                // Only OPEN_SPECIAL_TEMPLATE_1 is rewritten, and only when the template type is
                // TEMPLATE_A, B, C, D, F or G; the action then becomes that template type. For
                // example, templateType TEMPLATE_B gives the action TEMPLATE_B, while TEMPLATE_E
                // leaves the action as OPEN_SPECIAL_TEMPLATE_1.
                if (TextUtils.equals(action, "OPEN_SPECIAL_TEMPLATE_1")) {
                    if (TextUtils.equals(contentListBean.getTemplateType(), "TEMPLATE_F") ||
                            TextUtils.equals(contentListBean.getTemplateType(), "TEMPLATE_G")) {
                        action = contentListBean.getTemplateType();
                    } else if (TextUtils.equals(contentListBean.getTemplateType(), "TEMPLATE_A") ||
                            TextUtils.equals(contentListBean.getTemplateType(), "TEMPLATE_B") ||
                            TextUtils.equals(contentListBean.getTemplateType(), "TEMPLATE_D") ||
                            TextUtils.equals(contentListBean.getTemplateType(), "TEMPLATE_C")) {
                        action = contentListBean.getTemplateType();
                    }
                }
                // The web and player actions receive the item's open URL. Every other action,
                // rewritten template types included, receives its asset code. The position is sent
                // as a string, so position 3 arrives as "3".
                if (TextUtils.equals(action, "OPEN_H5") || TextUtils.equals(action, "OPEN_LIVE_PLAYER") || TextUtils.equals(action, "OPEN_TV_PLAYER")) {
                    listener.globalClick(action, contentListBean.getOpenUrl(), position + "");
                } else {
                    listener.globalClick(action, contentListBean.getAssetCode(), position + "");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the grid shows one cell for each entry it holds.
        return contentList.size();
    }

    /**
     * Holder for type 1, the 850-wide poster. The frame view's selected state follows the cell's
     * focus.
     */
    class AHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg, frame;

        public AHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);

            frame = view.findViewById(R.id.frame);

            // Attached once here rather than in onBindViewHolder, so it reads the position from
            // the tag when focus arrives instead of capturing it; a recycled view therefore
            // reports the item it was last bound to.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);

                if (hasFocus) {
                    // The tag holds the item's position, which onBindViewHolder set; the item's
                    // row is read from contentList.
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    Log.d(TAG, "onFocusChange: " + rowNum + "    ");
                    // Only items whose row is 0 post the event; focus on any other row only
                    // updates the selected state. Every holder except FHomeRecyHolder repeats this
                    // check.
                    if (rowNum == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Holder for type 2. Besides the frame, it passes focus to YkAutoTextView.setSelect on the
     * name view, which onBindViewHolder keeps GONE for this type.
     */
    class BHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, recoImg;
        private YkAutoTextView homeRecoName;

        public BHomeRecyHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.frame);
            recoImg = view.findViewById(R.id.reco_img);
            homeRecoName = view.findViewById(R.id.home_reco_name);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    Log.d(TAG, "onFocusChange: " + rowNum + "    ");
                    if (rowNum == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Holder for type 3, the 257 by 375 poster. Its focus handling is the same as type 2, but its
     * name view stays visible and shows getShowName.
     */
    class CHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, recoImg;
        private YkAutoTextView homeRecoName;

        public CHomeRecyHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.frame);
            recoImg = view.findViewById(R.id.reco_img);
            homeRecoName = view.findViewById(R.id.home_reco_name);


            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    Log.d(TAG, "onFocusChange: " + rowNum + "    ");
                    if (rowNum == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Holder for type 4, the 200-wide tile. It has no frame view, so focus toggles the poster
     * image's own selected state.
     */
    class DHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView recoImg;

        public DHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                recoImg.setSelected(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }
            });
        }
    }

    /**
     * Holder for type 5, the 553-wide poster; its focus handling matches AHomeRecyHolder.
     */
    class EHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, homeRecoImg;

        public EHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });

        }
    }

    /**
     * Holder for type 6, the 1920-wide item. It only looks up the text view and has no focus
     * listener, so it never calls setEventData.
     */
    class FHomeRecyHolder extends RecyclerView.ViewHolder {
        private TextView homeRecoName;

        public FHomeRecyHolder(View view) {
            super(view);
            homeRecoName = view.findViewById(R.id.home_reco_name);
        }
    }

    /**
     * Holder for type 9, the 257 by 376 poster. Its image id is home_reco_img, not the reco_img
     * that types 1 to 5, 7, 8 and 10 use.
     */
    class HHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, homeRecoImg;

        public HHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.home_reco_img);
            frame = view.findViewById(R.id.frame);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });

        }
    }

    /**
     * Holder for type 7, the 1740-wide banner with height 370.
     */
    class QHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, recoImg;

        public QHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });
        }
    }

    /**
     * Holder for type 8, which covers every 1740-wide banner whose height is not 370.
     */
    class ZHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, recoImg;

        public ZHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);

                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });
        }
    }

    /**
     * Holder for type 10, the 256-wide tile.
     */
    class RHomeRecyHolder extends RecyclerView.ViewHolder {
        private ImageView frame, recoImg;

        public RHomeRecyHolder(View view) {
            super(view);
            recoImg = view.findViewById(R.id.reco_img);
            frame = view.findViewById(R.id.frame);

            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);

                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);

                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });
        }
    }

    /**
     * Holder for type 11, the 851-wide item. It has no frame, so a focus change has no visible
     * effect here; only the row 0 check runs.
     */
    class YkCHomeRecyHolder extends RecyclerView.ViewHolder {
        private YkCornerImg cornerImg;
        private ImageView homeRecoImg;

        public YkCHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.home_reco_img);
            cornerImg = view.findViewById(R.id.corner_img);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);
                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });
        }

    }


    /**
     * Holder for type 12, the 257 by 160 tile; the frame's selected state follows focus.
     */
    class YkAHomeRecyHolder extends RecyclerView.ViewHolder {

        private ImageView frame, homeRecoImg;
        private YkCornerImg cornerImg;

        public YkAHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.home_reco_img);
            cornerImg = view.findViewById(R.id.corner_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);
                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });
        }

    }


    /**
     * Holder for type 13, the 257 by 257 tile. On focus it updates both the frame and the name
     * view's setSelect, as type 2 does.
     */
    class YkBHomeRecyHolder extends RecyclerView.ViewHolder {
        private YkAutoTextView homeRecoName;
        private ImageView frame, homeRecoImg;
        private YkCornerImg cornerImg;

        public YkBHomeRecyHolder(View view) {
            super(view);
            homeRecoImg = view.findViewById(R.id.home_reco_img);
            homeRecoName = view.findViewById(R.id.home_reco_name);
            cornerImg = view.findViewById(R.id.corner_img);
            frame = view.findViewById(R.id.frame);
            view.setOnFocusChangeListener((v, hasFocus) -> {
                frame.setSelected(hasFocus);
                homeRecoName.setSelect(hasFocus);
                if (hasFocus) {
                    int position = (int) view.getTag(R.id.home_id);
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);
                    int rowNum = bean.getRow();
                    if (rowNum == 0) {
                        setEventData();
                    }
                }

            });
        }

    }


    // 按布局类型设置每项在网格中占的列数
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only once, when the adapter is attached. setLayoutManager
        // with a GridLayoutManager must therefore come before setAdapter for these span sizes to
        // apply; any other layout manager gets no lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Span sizes are relative to the grid's span count. A full-width banner (types
                    // 6, 7 and 8) takes 60, an 850- or 851-wide poster 30, a 553-wide poster 20
                    // and a 405-wide one 15. A 257 by 376 poster takes 12, and the other small
                    // tiles take 10. For example, two 850-wide posters take 30 + 30 = 60 spans, as
                    // much as one 1740-wide banner.
                    switch (getItemViewType(position)) {
                        case 1:
                            return 30;
                        case 2:
                            return 15;
                        case 3:
                        case 4:
                        case 10:
                        case 12:
                        case 13:
                            return 10;
                        case 5:
                            return 20;
                        case 6:
                        case 7:
                        case 8:
                            return 60;
                        case 9:
                            return 12;
                        case 11:
                            return 30;

                    }
                    return 0;
                }
            });
        }

    }

    /**
     * Chooses the layout from the item's pixel width, and for widths 257 and 1740 also from its
     * height. Any width not listed keeps the default type 1, and so does a 257-wide item whose
     * height is not 160, 257, 375 or 376; for instance, 257 by 300 falls back to type 1 and takes
     * 30 spans. For width 1740, a height of 370 gives type 7 and any other height gives type 8, so
     * 1740 by 234 becomes type 8.
     */
    @Override
    public int getItemViewType(int position) {
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);
        int viewType = 1;
        switch (bean.getWidth()) {
            case 851:
                viewType = 11;
                break;
            case 850:
                viewType = 1;
                break;
            case 200:
                viewType = 4;
                break;
            case 256:
                viewType = 10;
                break;
            case 257:
                switch (bean.getHeight()) {
                    case 160:
                        viewType = 12;
                        break;
                    case 376:
                        viewType = 9;
                        break;
                    case 375:
                        viewType = 3;
                        break;
                    case 257:
                        viewType = 13;
                        break;
                }

                break;
            case 405:
                viewType = 2;
                break;
            case 553:
                viewType = 5;
                break;
            case 1740:
                switch (bean.getHeight()) {
                    case 370:
                        viewType = 7;
                        break;
                    default:
                        viewType = 8;
                        break;
                }
                break;
            case 1920:
                viewType = 6;
                break;
        }
        return viewType;
    }


    /**
     * Posts a new HomeTopAndBtmBgEvent with the argument 2 on the default EventBus, where
     * registered subscribers receive it. The event is posted again on each focus gain by a row 0
     * item, even when focus only moves within that row.
     */
    private void setEventData() {
        EventBus.getDefault().post(new HomeTopAndBtmBgEvent(2));
    }
}

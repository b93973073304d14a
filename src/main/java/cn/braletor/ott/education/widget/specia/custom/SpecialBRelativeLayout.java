/*
 * Lays out up to four image tiles for a list of special-topic entries. The list constructor
 * inflates the item layout, binds the four ImageViews, and for each of the first four entries
 * shows the matching tile, loads its picture through Glide as the tile background and sets this
 * class as click listener. Only that constructor inflates and binds. The attribute constructors
 * leave the tiles and list null, which is why requestFirstOrLastItem checks for null.
 * requestFirstOrLastItem moves focus to a tile chosen by a direction code, and onClick maps the
 * clicked tile back to its entry.
 */
package cn.braletor.ott.education.widget.specia.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.utils.ImgUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class SpecialBRelativeLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Tiles one to four stand for list indices 0 to 3, matching the switch in initView and
     * onClick.
     */
    private ImageView specialBItemOne;
    private ImageView specialBItemTwo;
    private ImageView specialBItemThree;
    private ImageView specialBItemFour;

    /**
     * Kept from construction so onClick can look up the entry behind a clicked tile.
     */
    private List<SpecialData.ListInfoBean> listInfo;

    public SpecialBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialBRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Inflation must come before initView, because findViewById there looks up the inflated
     * children.
     */
    public SpecialBRelativeLayout(Context context, List<SpecialData.ListInfoBean> listInfo) {
        super(context);
        inflate(context, R.layout.activity_special_b_item, this);
        initView(context, listInfo);
    }

    private void initView(Context context, List<SpecialData.ListInfoBean> sourceList) {
        specialBItemOne = findViewById(R.id.special_b_item_one);
        specialBItemTwo = findViewById(R.id.special_b_item_two);
        specialBItemThree = findViewById(R.id.special_b_item_three);
        specialBItemFour = findViewById(R.id.special_b_item_four);
        listInfo = sourceList;


        // Indices from 4 up match no case and are ignored, and tiles without an entry keep the
        // layout's own visibility.
        for (int i = 0; i < sourceList.size(); i++) {

            String url = sourceList.get(i).getPictureUrl();
            switch (i) {
                case 0:
                    specialBItemOne.setVisibility(View.VISIBLE);
                    // The tile is made visible at once, but its background appears only when
                    // Glide's asynchronous load calls onResourceReady. The image goes in as
                    // background, not as the ImageView source.
                    Glide.with(context).load(ImgUtils.getAsImgUrl(url, 3))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    specialBItemOne.setBackground(drawable);
                                }
                            });
                    // Listeners are set only here, so onClick is reached only on layouts built
                    // with a list and listInfo is set by then.
                    specialBItemOne.setOnClickListener(this);
                    break;
                case 1:
                    specialBItemTwo.setVisibility(View.VISIBLE);
                    Glide.with(context).load(ImgUtils.getAsImgUrl(url, 3))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    specialBItemTwo.setBackground(drawable);
                                }
                            });
                    specialBItemTwo.setOnClickListener(this);
                    break;
                case 2:
                    specialBItemThree.setVisibility(View.VISIBLE);
                    Glide.with(context).load(ImgUtils.getAsImgUrl(url, 3))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    specialBItemThree.setBackground(drawable);
                                }
                            });
                    specialBItemThree.setOnClickListener(this);
                    break;
                case 3:
                    specialBItemFour.setVisibility(View.VISIBLE);
                    Glide.with(context).load(ImgUtils.getAsImgUrl(url, 3))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    specialBItemFour.setBackground(drawable);
                                }
                            });
                    specialBItemFour.setOnClickListener(this);
                    break;
            }
        }
    }

    /**
     * Codes map 1 to tile two, 2 to tile one, 3 to tile four and 4 to tile three. Any other code
     * changes nothing.
     */
    public void requestFirstOrLastItem(int dir) {
        if (dir == 1){
            if (specialBItemTwo != null){
                specialBItemTwo.requestFocus();
            }
        }else if (dir == 2){
            if (specialBItemOne != null){
                specialBItemOne.requestFocus();
            }
        }else if (dir == 3){
            if (specialBItemFour != null){
                specialBItemFour.requestFocus();
            }
        }else if (dir == 4){
            if (specialBItemThree != null){
                specialBItemThree.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Starts at 0, so tile one and any unmatched id both map to the first entry.
        int realIndex = 0;
        switch (view.getId()) {
            case R.id.special_b_item_one:
                break;
            case R.id.special_b_item_two:
                realIndex = 1;
                break;
            case R.id.special_b_item_three:
                realIndex = 2;
                break;
            case R.id.special_b_item_four:
                realIndex = 3;
                break;
            default:
                break;
        }
        // Skips tiles whose index is past the list end, for example index 3 with only three
        // entries. Otherwise the entry's product code and name are put into a Bundle under
        // productCode and movieName.
        if (realIndex < listInfo.size()){
            SpecialData.ListInfoBean currentSpeBean = listInfo.get(realIndex);
            Bundle bundle = new Bundle();
            bundle.putString("productCode", currentSpeBean.getProductCode());
            bundle.putString("movieName", currentSpeBean.getProductName());
        }

    }

}

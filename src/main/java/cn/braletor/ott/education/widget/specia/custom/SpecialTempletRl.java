/*
 * Shows a list of entries as image slots, picking one of four layouts from a template string and
 * filling up to five slots. The list constructor inflates the layout and stores the list and type.
 * It then calls initView to bind the slot views and start an image load per entry, and
 * initBtnListener to make this view the click handler of every slot. A click maps the slot id back
 * to a list position and posts an ItemClickEvent with that entry's fields on the default EventBus.
 * requestFirstOrLastItem lets a caller move focus to a fixed slot for the stored template.
 */
package cn.braletor.ott.education.widget.specia.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.listener.OnItemClickListening;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.ImgUtils;
import cn.braletor.ott.education.widget.specia.FocusImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialTempletRl extends RelativeLayout implements View.OnClickListener {

    /**
     * Entries to display; entry i fills slot i, starting with the first slot at index 0. initView
     * reads it to load images and onClick reads it to build the event. It must be set before
     * initView runs and must not be null then, because initView calls size() on it without a
     * check.
     */
    private List<SpecialData.ListInfoBean> listInfo;
    private OnItemClickListening onItemClickListening;
    /**
     * Slot views for each template: A, C and D have five and B has four. Only the group matching
     * the type given to the list constructor is assigned; the others stay null for the life of the
     * view.
     */
    FocusImageView specialAItemOne;
    FocusImageView specialAItemTwo;
    FocusImageView specialAItemThree;
    FocusImageView specialAItemFour;
    FocusImageView specialAItemFive;
    private ImageView specialBItemOne;
    private ImageView specialBItemTwo;
    private ImageView specialBItemThree;
    private ImageView specialBItemFour;
    ImageView specialCItemOne;
    ImageView specialCItemTwo;
    ImageView specialCItemThree;
    ImageView specialCItemFour;
    ImageView specialCItemFive;
    ImageView specialDItemOne;
    ImageView specialDItemTwo;
    ImageView specialDItemThree;
    ImageView specialDItemFour;
    ImageView specialDItemFive;

    /**
     * Template name from the list constructor. It starts empty, so a view built by the other
     * constructors matches no branch in requestFirstOrLastItem and never moves focus.
     */
    private String type = "";

    /**
     * The three standard constructors inflate no layout and assign no slots, so such a view has no
     * slot children to click or focus.
     */
    public SpecialTempletRl(Context context) {
        super(context);
    }

    public SpecialTempletRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTempletRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a populated view from the entry list and template name.
     */
    public SpecialTempletRl(Context context, List<SpecialData.ListInfoBean> listInfo, String type) {
        super(context);
        // Comparing from the constant side means a null type does not throw. Any type other than
        // TEMPLATE_A, TEMPLATE_B or TEMPLATE_C, including null or an unknown name, inflates the D
        // layout. initView and initBtnListener use the same fallback, so all three stay
        // consistent.
        if ("TEMPLATE_A".equals(type)) {
            inflate(context, R.layout.activity_special_a_item, this);
        } else if ("TEMPLATE_B".equals(type)) {
            inflate(context, R.layout.activity_special_b_item, this);
        } else if ("TEMPLATE_C".equals(type)) {
            inflate(context, R.layout.activity_special_c_item, this);
        } else {
            inflate(context, R.layout.activity_special_d_item, this);
        }
        // Lets children draw outside this layout's bounds and padding instead of being cut off at
        // the edges.
        setClipChildren(false);
        setClipToPadding(false);
        // Both fields must be set before initView, which reads listInfo. initBtnListener must
        // follow initView because it uses the slot fields that initView assigns. Reversing either
        // order gives a NullPointerException.
        this.listInfo = listInfo;
        this.type = type;
        initView(context, type);
        initBtnListener(type);
    }

    /**
     * Binds the slot views of the chosen template. For each entry up to the slot count, it makes
     * the slot visible and starts an asynchronous Glide load whose result becomes the slot's
     * background. Slots with no entry keep the visibility set in the layout; for example, two
     * entries under template A show only the first two slots. An empty list loads nothing and
     * shows nothing.
     */
    private void initView(Context context, String type) {
        if ("TEMPLATE_A".equals(type)) {
            specialAItemOne = findViewById(R.id.special_a_item_one);
            specialAItemTwo = findViewById(R.id.special_a_item_two);
            specialAItemThree = findViewById(R.id.special_a_item_three);
            specialAItemFour = findViewById(R.id.special_a_item_four);
            specialAItemFive = findViewById(R.id.special_a_item_five);
            // The loop index is the slot number: i == 0 fills the first slot, and so on up to i ==
            // 4 for the fifth.
            for (int i = 0; i < listInfo.size(); i++) {
                if (i == 0) {
                    specialAItemOne.setVisibility(View.VISIBLE);

                    // The picture URL goes through ImgUtils.getSpecialUrl before loading. The
                    // target sets the drawable as the background when it arrives. If the load
                    // fails, nothing is set and the slot keeps its layout background.
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialAItemOne.setBackground(resource);
                                }
                            });
                } else if (i == 1) {
                    specialAItemTwo.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialAItemTwo.setBackground(resource);
                                }
                            });
                } else if (i == 2) {
                    specialAItemThree.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialAItemThree.setBackground(resource);
                                }
                            });
                } else if (i == 3) {
                    specialAItemFour.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialAItemFour.setBackground(resource);
                                }
                            });
                } else if (i == 4) {
                    specialAItemFive.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialAItemFive.setBackground(resource);
                                }
                            });
                    // Stops after the fifth entry, so entries past index 4 are never shown in
                    // template A.
                    break;
                }
            }
        } else if ("TEMPLATE_B".equals(type)) {
            specialBItemOne = findViewById(R.id.special_b_item_one);
            specialBItemTwo = findViewById(R.id.special_b_item_two);
            specialBItemThree = findViewById(R.id.special_b_item_three);
            specialBItemFour = findViewById(R.id.special_b_item_four);
            // Template B fills four slots through a switch with no break out of the loop. Entries
            // from index 4 on still have their URL computed, but they match no case and are
            // skipped.
            for (int i = 0; i < listInfo.size(); i++) {
                // Unlike the other templates, the URL from getSpecialUrl is passed again through
                // ImgUtils.getAsImgUrl with argument 3 before loading.
                String specialUrl = ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl());
                switch (i) {
                    case 0:
                        specialBItemOne.setVisibility(VISIBLE);
                        GlideApp.with(context)
                                .load(ImgUtils.getAsImgUrl(specialUrl, 3))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        specialBItemOne.setBackground(resource);
                                    }
                                });
                        specialBItemOne.setOnClickListener(this);
                        break;
                    case 1:
                        specialBItemTwo.setVisibility(VISIBLE);
                        GlideApp.with(context)
                                .load(ImgUtils.getAsImgUrl(specialUrl, 3))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        specialBItemTwo.setBackground(resource);
                                    }
                                });
                        specialBItemTwo.setOnClickListener(this);
                        break;
                    case 2:
                        specialBItemThree.setVisibility(VISIBLE);
                        GlideApp.with(context)
                                .load(ImgUtils.getAsImgUrl(specialUrl, 3))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        specialBItemThree.setBackground(resource);
                                    }
                                });
                        specialBItemThree.setOnClickListener(this);
                        break;
                    case 3:
                        specialBItemFour.setVisibility(VISIBLE);
                        GlideApp.with(context)
                                .load(ImgUtils.getAsImgUrl(specialUrl, 3))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        specialBItemFour.setBackground(resource);
                                    }
                                });
                        specialBItemFour.setOnClickListener(this);
                        break;
                }
            }
        } else if ("TEMPLATE_C".equals(type)) {
            specialCItemOne = findViewById(R.id.special_c_item_one);
            specialCItemTwo = findViewById(R.id.special_c_item_two);
            specialCItemThree = findViewById(R.id.special_c_item_three);
            specialCItemFour = findViewById(R.id.special_c_item_four);
            specialCItemFive = findViewById(R.id.special_c_item_five);
            // Same pattern as template A: five slots, with each entry's URL from getSpecialUrl
            // used unchanged.
            for (int i = 0; i < listInfo.size(); i++) {
                if (i == 0) {
                    specialCItemOne.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialCItemOne.setBackground(resource);
                                }
                            });
                } else if (i == 1) {
                    specialCItemTwo.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialCItemTwo.setBackground(resource);
                                }
                            });
                } else if (i == 2) {
                    specialCItemThree.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialCItemThree.setBackground(resource);
                                }
                            });
                } else if (i == 3) {
                    specialCItemFour.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialCItemFour.setBackground(resource);
                                }
                            });
                } else if (i == 4) {
                    specialCItemFive.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialCItemFive.setBackground(resource);
                                }
                            });
                    // Ends the loop at the fifth entry; later entries are not shown in template C.
                    break;
                }
            }
        } else {
            // Reached for TEMPLATE_D and for any other type, matching the D layout the constructor
            // inflated.
            specialDItemOne = findViewById(R.id.special_d_item_one);
            specialDItemTwo = findViewById(R.id.special_d_item_two);
            specialDItemThree = findViewById(R.id.special_d_item_three);
            specialDItemFour = findViewById(R.id.special_d_item_four);
            specialDItemFive = findViewById(R.id.special_d_item_five);
            for (int i = 0; i < listInfo.size(); i++) {
                if (i == 0) {
                    specialDItemOne.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialDItemOne.setBackground(resource);
                                }
                            });
                } else if (i == 1) {
                    specialDItemTwo.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialDItemTwo.setBackground(resource);
                                }
                            });
                } else if (i == 2) {
                    specialDItemThree.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialDItemThree.setBackground(resource);
                                }
                            });
                } else if (i == 3) {
                    specialDItemFour.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialDItemFour.setBackground(resource);
                                }
                            });
                } else if (i == 4) {
                    specialDItemFive.setVisibility(VISIBLE);
                    GlideApp.with(context)
                            .load(ImgUtils.getSpecialUrl(listInfo.get(i).getPictureUrl()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    specialDItemFive.setBackground(resource);
                                }
                            });
                    // Ends the loop at the fifth entry; later entries are not shown in template D.
                    break;
                }
            }
        }
    }

    /**
     * Makes this view the click handler of every slot of the template, including slots left hidden
     * for lack of data. If such a slot is ever clicked, onClick's size check ignores it.
     */
    private void initBtnListener(String type) {
        if ("TEMPLATE_A".equals(type)) {
            specialAItemOne.setOnClickListener(this);
            specialAItemTwo.setOnClickListener(this);
            specialAItemThree.setOnClickListener(this);
            specialAItemFour.setOnClickListener(this);
            specialAItemFive.setOnClickListener(this);
        } else if ("TEMPLATE_B".equals(type)) {
            specialBItemOne.setOnClickListener(this);
            specialBItemTwo.setOnClickListener(this);
            specialBItemThree.setOnClickListener(this);
            specialBItemFour.setOnClickListener(this);
        } else if ("TEMPLATE_C".equals(type)) {
            specialCItemOne.setOnClickListener(this);
            specialCItemTwo.setOnClickListener(this);
            specialCItemThree.setOnClickListener(this);
            specialCItemFour.setOnClickListener(this);
            specialCItemFive.setOnClickListener(this);
        } else {
            specialDItemOne.setOnClickListener(this);
            specialDItemTwo.setOnClickListener(this);
            specialDItemThree.setOnClickListener(this);
            specialDItemFour.setOnClickListener(this);
            specialDItemFive.setOnClickListener(this);
        }
    }

    /**
     * Moves focus to a fixed slot chosen by positon and the stored type. A value of 1 focuses A's
     * third, B's second, C's fifth or D's fifth slot; a value of 2 focuses A's first, B's first,
     * C's third or D's third slot. Any other value does nothing. requestFocus only succeeds if the
     * target slot is visible and focusable.
     */
    public void requestFirstOrLastItem(int positon) {
        if ("TEMPLATE_A".equals(type)) {
            if (positon == 1) {
                if (specialAItemThree != null)
                    specialAItemThree.requestFocus();
            } else if (positon == 2) {
                if (specialAItemOne != null)
                    specialAItemOne.requestFocus();
            }
        } else if ("TEMPLATE_B".equals(type)) {
            if (positon == 1) {
                if (specialBItemTwo != null)
                    specialBItemTwo.requestFocus();
            } else if (positon == 2) {
                if (specialBItemOne != null)
                    specialBItemOne.requestFocus();
            }
        } else if ("TEMPLATE_C".equals(type)) {
            if (positon == 1) {
                if (specialCItemFive != null)
                    specialCItemFive.requestFocus();
            } else if (positon == 2) {
                if (specialCItemThree != null)
                    specialCItemThree.requestFocus();
            }
        } else if ("TEMPLATE_D".equals(type)) {
            if (positon == 1) {
                if (specialDItemFive != null)
                    specialDItemFive.requestFocus();
            } else if (positon == 2) {
                if (specialDItemThree != null)
                    specialDItemThree.requestFocus();
            }
        }
    }

    public void setOnItemClickListening(OnItemClickListening onItemClickListening) {
        this.onItemClickListening = onItemClickListening;
    }

    /**
     * Receives clicks from every slot registered by initBtnListener or by the template B loop.
     * Template B has no fifth slot, so no B id appears in the index 4 group.
     */
    @Override
    public void onClick(View v) {
        // Map the clicked view to its position in listInfo; the first item and unknown ids use 0
        int index = 0;
        switch (v.getId()) {
            case R.id.special_a_item_two:
            case R.id.special_b_item_two:
            case R.id.special_c_item_two:
            case R.id.special_d_item_two:
                index = 1;
                break;
            case R.id.special_a_item_three:
            case R.id.special_b_item_three:
            case R.id.special_c_item_three:
            case R.id.special_d_item_three:
                index = 2;
                break;
            case R.id.special_a_item_four:
            case R.id.special_b_item_four:
            case R.id.special_c_item_four:
            case R.id.special_d_item_four:
                index = 3;
                break;
            case R.id.special_a_item_five:
            case R.id.special_c_item_five:
            case R.id.special_d_item_five:
                index = 4;
                break;
        }
        // Posts only when the list has an entry at the mapped index. For example, the fourth slot
        // (index 3) with a three-entry list posts nothing, and a null list posts nothing either.
        if (listInfo != null && listInfo.size() > index) {
            SpecialData.ListInfoBean infoBean = listInfo.get(index);
            // The event carries the entry's action, product code, name and raw picture URL, not
            // the transformed URL used for display. It goes to subscribers of ItemClickEvent on
            // the default EventBus.
            EventBus.getDefault().post(new ItemClickEvent(4, infoBean.getAction(), infoBean.getProductCode(), infoBean.getProductName(), infoBean.getPictureUrl()));
        }
    }
}

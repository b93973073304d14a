package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.VerificationData;

/**
 * A click on a commodity of the card-key
 * selection grid.
 */
public interface CardkeyListClickListener {
    /**
     * bean is the clicked commodity and position its index in the grid.
     */
    void listItemClick(VerificationData.CommodityListBean bean, int position);
}

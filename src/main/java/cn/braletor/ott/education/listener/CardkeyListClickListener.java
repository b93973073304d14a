package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.VerificationData;

/**
 * Stand-in for the missing CardkeyListClickListener: a click on a commodity of the card-key
 * selection grid.
 */
public interface CardkeyListClickListener {
    void listItemClick(VerificationData.CommodityListBean bean, int position);
}

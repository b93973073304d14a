/*
 * Lists the member's orders, each with an asset name and an expiry time.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** getUserAllOrder payload (same endpoint as OrderListData). */
public class UserOrdersData {
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() { return orderList; }

    public static class OrderListBean {
        private String assetName;
        private String expireTime;
        /**
         * expireTimeToShow is the only settable field, so display text can be stored beside the
         * raw expireTime without altering it.
         */
        private String expireTimeToShow;

        public String getAssetName() { return assetName; }
        public String getExpireTime() { return expireTime; }
        public String getExpireTimeToShow() { return expireTimeToShow; }
        public void setExpireTimeToShow(String expireTimeToShow) { this.expireTimeToShow = expireTimeToShow; }
    }
}

/*
 * Lists the member's favourites; each entry gives a picture, a product code and name, and an item
 * code.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** Favourites (getFaovouriteInfoByMember). */
public class MyCollectionNewData {
    private List<FavoriteListBean> favoriteList;

    public List<FavoriteListBean> getFavoriteList() { return favoriteList; }

    /**
     * productCode and itemCode are kept apart, so callers choose which identifier to pass on.
     */
    public static class FavoriteListBean {
        private String pictureUrl;
        private String productCode;
        private String productName;
        private String itemCode;

        public String getPictureUrl() { return pictureUrl; }
        public String getProductCode() { return productCode; }
        public String getProductName() { return productName; }
        public String getItemCode() { return itemCode; }
    }
}

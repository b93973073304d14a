/*
 * Describes a special page: a package background picture and its items, each with a picture, name,
 * action and product code.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** Special page (getSpecialData). */
public class SpecialData {
    private String packagePictureUrl;
    private List<ListInfoBean> listInfo;

    public String getPackagePictureUrl() { return packagePictureUrl; }
    public List<ListInfoBean> getListInfo() { return listInfo; }

    /**
     * SpecialGData reuses this item class for its list, so a change here changes the items of both
     * pages.
     */
    public static class ListInfoBean {
        private String pictureUrl;
        private String productName;
        private String action;
        private String productCode;

        public String getPictureUrl() { return pictureUrl; }
        public String getProductName() { return productName; }
        public String getAction() { return action; }
        public String getProductCode() { return productCode; }
    }
}

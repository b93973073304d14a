/*
 * Gathers the prices offered for a product in three forms: a single productPriceInfo policy, a
 * list of packages that each hold their own pricingList of policies, and a list of extra key-value
 * attributes, next to an isOrder value. A reader works down packagePriceList, then each package's
 * pricingList; productPriceInfo stands apart and shares most of its price fields with
 * PricingListBean. Only the package and pricing classes are Serializable, so those can be
 * serialized on their own while the outer object cannot.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

/** Price policies of a product (getAllAssetPrices, getOrderPricesData). */
public class OrderPricesData {
    /**
     * isOrder is an int, so an absent value reads 0; this class gives no meaning to its values.
     */
    private int isOrder;
    private ProductPriceInfoBean productPriceInfo;
    private List<PackagePriceListBean> packagePriceList;
    private List<ExtraAttributeListBean> extraAttributeList;

    public int getIsOrder() { return isOrder; }
    public ProductPriceInfoBean getProductPriceInfo() { return productPriceInfo; }
    public List<PackagePriceListBean> getPackagePriceList() { return packagePriceList; }
    /**
     * The package list is the only settable top-level field, so callers can swap in a list of
     * their own while the other top-level fields stay as built.
     */
    public void setPackagePriceList(List<PackagePriceListBean> packagePriceList) { this.packagePriceList = packagePriceList; }
    public List<ExtraAttributeListBean> getExtraAttributeList() { return extraAttributeList; }

    /**
     * A single policy with the same price fields as PricingListBean plus assetDescription, but
     * without setters, vendor or pricing codes, or display flags.
     */
    public static class ProductPriceInfoBean {
        private String policyName;
        private String policyCode;
        private String assetDescription;
        private String description;
        private int discountPrice;
        private int chargeType2;
        private int duration;
        private int policyType;
        private int price;
        private int isDiscount;

        public String getPolicyName() { return policyName; }
        public String getPolicyCode() { return policyCode; }
        public String getAssetDescription() { return assetDescription; }
        public String getDescription() { return description; }
        public int getDiscountPrice() { return discountPrice; }
        public int getChargeType2() { return chargeType2; }
        public int getDuration() { return duration; }
        public int getPolicyType() { return policyType; }
        public int getPrice() { return price; }
        public int getIsDiscount() { return isDiscount; }
    }

    /**
     * One package: images, a description, its pricingList and a single flag. Every field has a
     * setter and the class keeps the default constructor, so a package can be assembled by hand as
     * well as filled from data.
     */
    public static class PackagePriceListBean implements Serializable {
        private String packageCode;
        private String packageName;
        private String backgroundImage;
        private String prospectImage;
        private String assetDescription;
        /**
         * Serialized along with the package, so both the list implementation and PricingListBean
         * must be Serializable; with no serialVersionUID declared, changing fields in either class
         * breaks reading back copies serialized before the change.
         */
        private List<PricingListBean> pricingList;
        private boolean single;

        public String getPackageCode() { return packageCode; }
        public void setPackageCode(String packageCode) { this.packageCode = packageCode; }
        public String getPackageName() { return packageName; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
        public String getBackgroundImage() { return backgroundImage; }
        public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }
        public String getProspectImage() { return prospectImage; }
        public void setProspectImage(String prospectImage) { this.prospectImage = prospectImage; }
        public String getAssetDescription() { return assetDescription; }
        public void setAssetDescription(String assetDescription) { this.assetDescription = assetDescription; }
        public List<PricingListBean> getPricingList() { return pricingList; }
        public void setPricingList(List<PricingListBean> pricingList) { this.pricingList = pricingList; }
        public boolean isSingle() { return single; }
        public void setSingle(boolean single) { this.single = single; }

        /**
         * One price policy inside a package. Its price fields can all be rewritten through
         * setters, but vendorPolicyCode, pricingCode, isShow, isIcon and iconPicUrl have only
         * getters and keep their built values.
         */
        public static class PricingListBean implements Serializable {
            private String policyName;
            private String policyCode;
            private String description;
            private String vendorPolicyCode;
            private String pricingCode;
            private int discountPrice;
            private int chargeType2;
            private int duration;
            private int policyType;
            /**
             * price and discountPrice are separate ints, neither derived from the other here;
             * isDiscount, isShow and isIcon are ints too and read 0 when absent.
             */
            private int price;
            private int isDiscount;
            private int isShow;
            private int isIcon;
            private String iconPicUrl;

            public String getPolicyName() { return policyName; }
            public void setPolicyName(String policyName) { this.policyName = policyName; }
            public String getPolicyCode() { return policyCode; }
            public void setPolicyCode(String policyCode) { this.policyCode = policyCode; }
            public String getDescription() { return description; }
            public void setDescription(String description) { this.description = description; }
            public String getVendorPolicyCode() { return vendorPolicyCode; }
            public String getPricingCode() { return pricingCode; }
            public int getDiscountPrice() { return discountPrice; }
            public void setDiscountPrice(int discountPrice) { this.discountPrice = discountPrice; }
            public int getChargeType2() { return chargeType2; }
            public void setChargeType2(int chargeType2) { this.chargeType2 = chargeType2; }
            public int getDuration() { return duration; }
            public void setDuration(int duration) { this.duration = duration; }
            public int getPolicyType() { return policyType; }
            public void setPolicyType(int policyType) { this.policyType = policyType; }
            public int getPrice() { return price; }
            public void setPrice(int price) { this.price = price; }
            public int getIsDiscount() { return isDiscount; }
            public void setIsDiscount(int isDiscount) { this.isDiscount = isDiscount; }
            public int getIsShow() { return isShow; }
            public int getIsIcon() { return isIcon; }
            public String getIconPicUrl() { return iconPicUrl; }
        }
    }

    /**
     * One extra attribute as a key-value string pair. The list keeps its order and may hold the
     * same key twice, so a lookup must choose which match to use.
     */
    public static class ExtraAttributeListBean {
        private String extraKey;
        private String extraValue;

        public String getExtraKey() { return extraKey; }
        public String getExtraValue() { return extraValue; }
    }
}

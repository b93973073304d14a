/*
 * Holds the result of checking a card key: a bind flag, an asset type, and two lists. One lists
 * commodities, each with a policy code; the other lists assets, each carrying its own policy list.
 * Every class here is Serializable, so the whole result can be serialized as one graph, provided
 * the list implementations are serializable too.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

/** Card-key check result (getVerification). */
public class VerificationData implements Serializable {
    /**
     * bind reads false and assetType 0 when absent.
     */
    private boolean bind;
    private int assetType;
    private List<CommodityListBean> commodityList;
    private List<AssetListBean> assetList;

    public boolean isBind() { return bind; }
    public int getAssetType() { return assetType; }
    public List<CommodityListBean> getCommodityList() { return commodityList; }
    public List<AssetListBean> getAssetList() { return assetList; }

    public static class CommodityListBean implements Serializable {
        private String commodityCode;
        private String commodityName;
        private String policyCode;

        public String getCommodityCode() { return commodityCode; }
        public String getCommodityName() { return commodityName; }
        public String getPolicyCode() { return policyCode; }
    }

    public static class AssetListBean implements Serializable {
        private String assetCode;
        private String assetName;
        private List<PolicyListBean> policyList;

        public String getAssetCode() { return assetCode; }
        public String getAssetName() { return assetName; }
        public List<PolicyListBean> getPolicyList() { return policyList; }
    }

    /**
     * None of these classes declares a serialVersionUID, so changing their fields breaks reading
     * back copies serialized before the change.
     */
    public static class PolicyListBean implements Serializable {
        private String policyCode;
        private String policyName;

        public String getPolicyCode() { return policyCode; }
        public String getPolicyName() { return policyName; }
    }
}

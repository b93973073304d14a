/*
 * Holds the details of one order: the asset and policy, when it was created and paid, how it was
 * paid, and its fee figures.
 */
package cn.braletor.ott.education.entity;

/** getOrderDetail payload; amounts in fen. */
public class OrderDetailData {
    private String assetName;
    private String payTypeStr;
    /**
     * createTime and payTime are plain strings, not parsed dates.
     */
    private String createTime;
    private String payTime;
    /**
     * All four fee fields are ints in fen; for example an originalFee of 2990 is 29.90 yuan, and a
     * missing value reads 0.
     */
    private int couponDenomination;
    private int originalFee;
    private int discountFee;
    private int payFee;
    private int payType;
    private int policyType;
    // the price policy, handed to the channel's pay SDK
    private String policyCode;
    private String policyName;

    public String getAssetName() { return assetName; }
    public String getPayTypeStr() { return payTypeStr; }
    public String getCreateTime() { return createTime; }
    public String getPayTime() { return payTime; }
    public int getCouponDenomination() { return couponDenomination; }
    public int getOriginalFee() { return originalFee; }
    public int getDiscountFee() { return discountFee; }
    public int getPayFee() { return payFee; }
    public int getPayType() { return payType; }
    public int getPolicyType() { return policyType; }
    public String getPolicyCode() { return policyCode; }
    public String getPolicyName() { return policyName; }
}

/*
 * Holds one activation entry: a commodity code and name, a policy name and an expire time, all
 * strings with getters and no setters.
 */
package cn.braletor.ott.education.entity;

/** getActivate item. */
public class ActivateData {
    private String commodityCode;
    private String commodityName;
    private String policyName;
    private String expireTime;

    public String getCommodityCode() { return commodityCode; }
    public String getCommodityName() { return commodityName; }
    public String getPolicyName() { return policyName; }
    public String getExpireTime() { return expireTime; }
}

package cn.braletor.ott.education.entity;

/** getActivate item. */
public class ActivateData {
    private String commodityCode;

    public String getCommodityCode() { return commodityCode; }
}

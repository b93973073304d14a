package cn.braletor.ott.education.entity;

/** getQueryMemberVip payload; isVip "0" means not VIP. */
public class MyVipData {
    private String isVip;

    /**
     * A String, so compare with "0" using equals. It is null when the key is absent.
     */
    public String getIsVip() { return isVip; }
}

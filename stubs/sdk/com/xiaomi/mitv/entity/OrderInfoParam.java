/*
 * Order fields for MitvClient.createShortkey; in this stub the setters only store values that
 * nothing reads.
 */
package com.xiaomi.mitv.entity;

/** Stand-in for the Xiaomi TV pay SDK (not served here): the order sent to createShortkey. */
public class OrderInfoParam {
    private String deviceID, platform, sdk_version, language, country, sn, mac, codever;
    private String bizChannel, customerOrderId, rid, orderDesc;
    private int biz, trxAmount;
    private long appId;

    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setSdk_version(String sdk_version) { this.sdk_version = sdk_version; }
    public void setLanguage(String language) { this.language = language; }
    public void setCountry(String country) { this.country = country; }
    public void setSn(String sn) { this.sn = sn; }
    public void setMac(String mac) { this.mac = mac; }
    public void setBiz(int biz) { this.biz = biz; }
    public void setCodever(String codever) { this.codever = codever; }
    public void setAppId(long appId) { this.appId = appId; }
    public void setTrxAmount(int trxAmount) { this.trxAmount = trxAmount; }
    public void setBizChannel(String bizChannel) { this.bizChannel = bizChannel; }
    public void setCustomerOrderId(String customerOrderId) { this.customerOrderId = customerOrderId; }
    public void setRid(String rid) { this.rid = rid; }
    public void setOrderDesc(String orderDesc) { this.orderDesc = orderDesc; }
}

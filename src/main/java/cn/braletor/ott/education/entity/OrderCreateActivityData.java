package cn.braletor.ott.education.entity;

/** createActivityOrder payload. */
public class OrderCreateActivityData {
    // the created order, whose pay result OrderPricePresenter reads next
    private String orderCode;

    /**
     * Null when the payload has no orderCode; there is no setter.
     */
    public String getOrderCode() { return orderCode; }
}

package cn.braletor.ott.education.entity;

/** getIsRecivedBirthdayCoupon payload: whether the birthday coupon was taken, and its picture. */
public class IsRecivedBirthdayCoupon {
    private boolean isRecived;
    private String pictureUrl;

    /**
     * Defaults to false when the key is absent, which reads the same as not yet received.
     */
    public boolean isRecived() { return isRecived; }
    public String getPictureUrl() { return pictureUrl; }
}

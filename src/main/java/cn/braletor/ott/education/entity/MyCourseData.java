/*
 * Describes one ordered course by asset code, name and a picture.
 */
package cn.braletor.ott.education.entity;

/** getQueryCourseOrderInfo item. */
public class MyCourseData {
    /**
     * The only picture kept is the one named assetPicture2.
     */
    private String assetPicture2;
    private String assetCode;
    private String assetName;

    public String getAssetPicture2() { return assetPicture2; }
    public String getAssetCode() { return assetCode; }
    public String getAssetName() { return assetName; }
}

/*
 * Holds one recommended item's poster, action, open URL and asset code, with only getters, so the
 * values are set when the object is built and only read afterwards.
 */
package cn.braletor.ott.education.entity;

/** Recommendation box item (getOtherRecommend). */
public class ExitRecommendData {
    private String posterUrl;
    private String action;
    private String openUrl;
    private String assetCode;
    /**
     * skip is a primitive int, so it reads 0 when never set.
     */
    private int skip;

    public String getPosterUrl() { return posterUrl; }
    public String getAction() { return action; }
    public String getOpenUrl() { return openUrl; }
    public String getAssetCode() { return assetCode; }
    public int getSkip() { return skip; }
}

/*
 * Holds the picture address, action and asset content of a detail page's promotional item, with
 * getters only.
 */
package cn.braletor.ott.education.entity;

/** requestDetailPropaganda payload. */
public class DetailPropagandaData {
    private String pictureUrl;
    private String action;
    private String assetContent;

    public String getPictureUrl() { return pictureUrl; }
    public String getAction() { return action; }
    public String getAssetContent() { return assetContent; }
}

/*
 * Carries one flag saying whether the product is a favourite.
 */
package cn.braletor.ott.education.entity;

/** getProductIsFavourite payload. */
public class DetailCollectStateInfo {
    private boolean isFavourite;

    public boolean isFavourite() { return isFavourite; }
}

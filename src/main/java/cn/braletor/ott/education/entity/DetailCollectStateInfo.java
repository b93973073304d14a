package cn.braletor.ott.education.entity;

/** getProductIsFavourite payload. */
public class DetailCollectStateInfo {
}

package cn.braletor.ott.education.entity;

/** getSearchHot item. */
public class SearchHotData {
}

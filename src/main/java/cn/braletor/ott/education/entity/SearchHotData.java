package cn.braletor.ott.education.entity;

/** getSearchHot item: {name, code, action}, the keys of a result item without a picture. */
public class SearchHotData extends SearchListInfo {
}

package cn.braletor.ott.education.entity;

import java.util.List;

/** getSearchData / getSearchTagsResult payload. */
public class SearchResultsData {
    private List<SearchListInfo> listInfo;

    public List<SearchListInfo> getListInfo() { return listInfo; }
}

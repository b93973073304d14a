/*
 * Holds search results as a total count and a list of items. total is its own field, so it can
 * differ from the list's size.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** getSearchData / getSearchTagsResult payload. */
public class SearchResultsData {
    private int total;
    private List<SearchListInfo> listInfo;
    public int getTotal() { return total; }
    public List<SearchListInfo> getListInfo() { return listInfo; }
}

package cn.braletor.ott.education.entity;

import java.util.List;

/** getListData / getPackageList payload; the items have the keys of a search result. */
public class ListData {
    /**
     * total is its own field and is not derived from listInfo. An absent key gives 0 and a null
     * list.
     */
    private int total;
    private List<SearchListInfo> listInfo;
    public int getTotal() { return total; }
    public List<SearchListInfo> getListInfo() { return listInfo; }
}

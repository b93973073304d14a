/*
 * Wraps the list of recommended entries; ListInfoBean declares no fields.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** requestDetailRecommendData payload. */
public class DetailRecommendData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() { return listInfo; }

    public static class ListInfoBean {
    }
}

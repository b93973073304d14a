package cn.braletor.ott.education.entity;

import java.util.List;

/** getSpecialGData payload: the package name, background and items of a G page. */
public class SpecialGData {
    private String packageName;
    private String packagePictureUrl;
    /**
     * Items share SpecialData.ListInfoBean. The list is null when the payload has no listInfo.
     */
    private List<SpecialData.ListInfoBean> listInfo;
    public String getPackageName() { return packageName; }
    public String getPackagePictureUrl() { return packagePictureUrl; }
    public List<SpecialData.ListInfoBean> getListInfo() { return listInfo; }
}

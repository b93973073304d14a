/*
 * Lists recommended VIP series items, each with a picture, name and code.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** getVIPSeriesInfo payload. */
public class VipClassRecommenData {
    private List<VipRecommenData> listInfo;

    public List<VipRecommenData> getListInfo() { return listInfo; }

    public static class VipRecommenData {
        /**
         * The picture key is spelled pictureurl1 in lower case, and its getter keeps that form.
         */
        private String pictureurl1;
        private String name;
        private String code;

        public String getPictureurl1() { return pictureurl1; }
        public String getName() { return name; }
        public String getCode() { return code; }
    }
}

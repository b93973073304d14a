/*
 * Lists play-history entries, each naming a series and product with a picture, a play point and a
 * course point.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** Play history (getAllPlayHistorytData). */
public class PlayRecordData {
    private List<PlayHitstorysBean> playHitstorys;

    public List<PlayHitstorysBean> getPlayHitstorys() { return playHitstorys; }

    public static class PlayHitstorysBean {
        /**
         * playPoint is a string and coursePoint an int. Both have setters, so a caller can change
         * them in place after the entry is built, while the other fields are read-only.
         */
        private String playPoint;
        private int coursePoint;
        private String pictureUrl;
        private String productCode;
        private String seriesName;
        private String seriesCode;

        public String getPlayPoint() { return playPoint; }
        public void setPlayPoint(String playPoint) { this.playPoint = playPoint; }
        public int getCoursePoint() { return coursePoint; }
        public void setCoursePoint(int coursePoint) { this.coursePoint = coursePoint; }
        public String getPictureUrl() { return pictureUrl; }
        public String getProductCode() { return productCode; }
        public String getSeriesName() { return seriesName; }
        public String getSeriesCode() { return seriesCode; }
    }
}

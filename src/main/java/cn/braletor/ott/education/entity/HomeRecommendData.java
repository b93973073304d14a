/*
 * Models the home recommendation data as three nested levels: remdList holds groups, each group's
 * remmendList holds rows with a name, width and height, and each row's contentList holds the items
 * shown in it. A reader walks remdList, then remmendList, then contentList. Any of the three lists
 * is null when never set, so each level needs its own check.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** Home recommendation rows (getHomeRecommendInfo). */
public class HomeRecommendData {
    private List<RemdListBean> remdList;

    public List<RemdListBean> getRemdList() { return remdList; }

    public static class RemdListBean {
        private List<RemmendListBean> remmendList;

        public List<RemmendListBean> getRemmendList() { return remmendList; }

        public static class RemmendListBean {
            private String name;
            /**
             * Row size; both ints default to 0 when absent, and each item in contentList carries
             * its own width and height as well.
             */
            private int width;
            private int height;
            private List<ContentListBean> contentList;

            public String getName() { return name; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public List<ContentListBean> getContentList() { return contentList; }

            /**
             * One item of a row. Besides its poster and link fields it keeps width, height, row
             * and idx, and of these width, height, row and name can be overwritten through setters
             * after the item is built.
             */
            public static class ContentListBean {
                private boolean newCreate;
                private int width;
                private int height;
                private int row;
                private int idx;
                private String name;
                private String showName;
                private String posterUrl;
                private String action;
                private String templateType;
                private String openUrl;
                private String assetCode;
                private String programCode;
                private String playUrl;
                private String code;
                private String params;

                public void setNewCreate(boolean newCreate) { this.newCreate = newCreate; }
                public int getWidth() { return width; }
                public void setWidth(int width) { this.width = width; }
                public int getHeight() { return height; }
                public void setHeight(int height) { this.height = height; }
                public int getRow() { return row; }
                public void setRow(int row) { this.row = row; }
                /**
                 * idx has no setter, so unlike row it keeps whatever value the item was built
                 * with.
                 */
                public int getIdx() { return idx; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public String getShowName() { return showName; }
                public String getPosterUrl() { return posterUrl; }
                public String getAction() { return action; }
                public String getTemplateType() { return templateType; }
                public String getOpenUrl() { return openUrl; }
                public String getAssetCode() { return assetCode; }
                public String getProgramCode() { return programCode; }
                public String getPlayUrl() { return playUrl; }
                public String getCode() { return code; }
                public String getParams() { return params; }
            }
        }
    }
}

package cn.braletor.ott.education.entity;

/** Search result item; also a category list item (ListData) and, without a picture, a hot word. */
public class SearchListInfo {
    private String code;
    private String name;
    private String action;
    /**
     * pictureUrl is null for hot words (SearchHotData), so anything that loads the image must
     * allow null.
     */
    private String pictureUrl;
    public String getCode() { return code; }
    public String getName() { return name; }
    public String getAction() { return action; }
    public String getPictureUrl() { return pictureUrl; }
}

package cn.braletor.ott.education.entity;

/** Order result: the pay page URL. */
public class OrderResultData {
    /**
     * Null when the payload has no url, and there is no setter.
     */
    private String url;

    public String getUrl() { return url; }
}

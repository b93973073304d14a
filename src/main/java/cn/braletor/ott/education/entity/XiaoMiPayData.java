/*
 * Wraps an int status and a data object holding the returned shortKey.
 */
package cn.braletor.ott.education.entity;

/** Result JSON of the Xiaomi MitvClient.createShortkey call. */
public class XiaoMiPayData {
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    /**
     * data is null when absent, so check it before calling getShortKey.
     */
    public DataBean getData() { return data; }

    public static class DataBean {
        private String shortKey;

        public String getShortKey() { return shortKey; }
    }
}

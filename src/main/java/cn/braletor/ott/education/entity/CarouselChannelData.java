/*
 * Holds a channel group with a code, a name, an integer status and a list of child channels, each
 * child having its own code, name and status.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

/** getCarouselChannels item: a channel group and its channels. */
public class CarouselChannelData {
    private String code;
    private String name;
    private int status;
    private List<ChildrenBean> children;

    public String getCode() { return code; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public List<ChildrenBean> getChildren() { return children; }
    /**
     * The only setter in the class; every other field is read-only once the object is filled.
     */
    public void setChildren(List<ChildrenBean> children) { this.children = children; }

    public static class ChildrenBean {
        private String code;
        private String name;
        private int status;

        public String getCode() { return code; }
        public String getName() { return name; }
        public int getStatus() { return status; }
    }
}

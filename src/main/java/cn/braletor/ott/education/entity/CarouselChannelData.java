package cn.braletor.ott.education.entity;

import java.util.List;

/** getCarouselChannels item. */
public class CarouselChannelData {
    private int status;
    private List<ChildrenBean> children;

    public int getStatus() { return status; }
    public List<ChildrenBean> getChildren() { return children; }
    public void setChildren(List<ChildrenBean> children) { this.children = children; }

    public static class ChildrenBean {
        private int status;

        public int getStatus() { return status; }
    }
}

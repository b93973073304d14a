package cn.braletor.ott.education.entity;

import java.util.List;

/** getTagListData item: a tag group and its values. */
public class ListTagData {
    private String tagCode;
    private String tagName;
    /**
     * tagValues are plain strings and are null when the group has no tagValues key.
     */
    private List<String> tagValues;
    public String getTagCode() { return tagCode; }
    public String getTagName() { return tagName; }
    public List<String> getTagValues() { return tagValues; }
}

package cn.braletor.ott.education.entity;

/** getTagListData item. */
public class ListTagData {
}

package cn.braletor.ott.education.entity;

/** getCategory item. */
public class ListCateGoryData {
}

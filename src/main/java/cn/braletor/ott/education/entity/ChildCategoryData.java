package cn.braletor.ott.education.entity;

/** getChildCategory item. */
public class ChildCategoryData {
}

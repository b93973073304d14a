package cn.braletor.ott.education.entity;

/** Search result item. */
public class SearchListInfo {
}

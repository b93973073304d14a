package cn.braletor.ott.education.entity;

/** Favourite entry kept in SharedPreferences by YkSPUtil. */
public class CollectionInfoBean {
}

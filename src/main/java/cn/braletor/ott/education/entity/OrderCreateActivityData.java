package cn.braletor.ott.education.entity;

/** createActivityOrder payload. */
public class OrderCreateActivityData {
}

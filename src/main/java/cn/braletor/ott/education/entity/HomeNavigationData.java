package cn.braletor.ott.education.entity;

/** getHomeNavigationInfo payload. */
public class HomeNavigationData {
}

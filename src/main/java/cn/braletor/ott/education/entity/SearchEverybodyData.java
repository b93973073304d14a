package cn.braletor.ott.education.entity;

/** getSearchEverybody payload. */
public class SearchEverybodyData {
}

package cn.braletor.ott.education.entity;

/** getListData / getPackageList payload. */
public class ListData {
}

package cn.braletor.ott.education.utils.dao;

/** Local play record table, cleared by DaoManager. */
public class PlayRecordInfo {
}

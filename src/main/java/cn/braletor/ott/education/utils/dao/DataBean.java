package cn.braletor.ott.education.utils.dao;

/** Local table cleared on logout by DaoManager. */
public class DataBean {
}

package cn.braletor.ott.education.base;

/**
 * Stand-in for the missing IModel: a marker interface that every contract Model extends.
 */
public interface IModel {
}

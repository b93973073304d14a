package cn.braletor.ott.education.base;

/**
 * A marker interface that every contract Model extends.
 */
public interface IModel {
}

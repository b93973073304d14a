package cn.braletor.ott.education.base;

/**
 * Stand-in for the missing IView: a marker interface that every contract View extends. Each
 * contract declares its own onError(ApiException).
 */
public interface IView {
}

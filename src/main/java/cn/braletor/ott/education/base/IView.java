package cn.braletor.ott.education.base;

/**
 * A marker interface that every contract View extends. Each
 * contract declares its own onError(ApiException).
 */
public interface IView {
}

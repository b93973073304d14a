/*
 * Unwraps a BmsBaseEntity through a ServerResultFunc: a non-success envelope throws
 * ServerException, and null data becomes an empty string.
 */
package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BmsBaseEntity;

import io.reactivex.functions.Function;

/**
 * ServerResultFunc for the BmsBaseEntity envelope.
 */
public class BmsServerResultFunc<T> implements Function<BmsBaseEntity<T>, T> {

    /**
     * Holds no state, so one instance per function is enough.
     */
    private final ServerResultFunc<T> func = new ServerResultFunc<>();

    @Override
    public T apply(BmsBaseEntity<T> entity) {
        return func.apply(entity);
    }
}

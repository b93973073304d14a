package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.base.BmsBaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * Stand-in for the missing BmsServerResultFunc: ServerResultFunc for the BmsBaseEntity envelope.
 */
public class BmsServerResultFunc<T> implements Function<BmsBaseEntity<T>, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T apply(BmsBaseEntity<T> entity) {
        if (!entity.isSuccess()) {
            throw new ServerException(entity.getCode(), entity.getMsg());
        }
        // As in ServerResultFunc: null data (String payloads) becomes "".
        return entity.getData() == null ? (T) "" : entity.getData();
    }
}

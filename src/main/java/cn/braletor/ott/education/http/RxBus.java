package cn.braletor.ott.education.http;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A process-wide event bus over a PublishSubject (used for
 * RxbusEvent, e.g. ListMenuRecyclerView handing focus to the filter button).
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets post be called from any thread; a PublishSubject gives subscribers only
     * events posted after they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.<Object>create().toSerialized();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}

package cn.braletor.ott.education.utils;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Ties Rx subscriptions to a lifecycle: they are disposed on the matching end event (destroy for
 * subscriptions made in onCreate).
 */
public class RxLifecycleUtils {

    /**
     * Pass the result to an Rx chain's as(...). The end event is picked from the owner's lifecycle
     * state at subscribe time.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}

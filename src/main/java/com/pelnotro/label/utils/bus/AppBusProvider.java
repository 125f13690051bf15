/*
 * Wraps one EventBus whose subscriber index is built by reflection for each AppBusListener
 * subclass; listeners are tied to a Lifecycle, and postObject delivers to whichever listeners are
 * registered at that moment.
 */
package com.pelnotro.label.utils.bus;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus (greenrobot EventBus). Listeners are bound to a Lifecycle: registered on
 * ON_CREATE and unregistered on ON_DESTROY.
 */
public class AppBusProvider {

    private static final AppBusProvider INSTANCE = new AppBusProvider();

    /**
     * When the index returns null for a class, EventBus falls back to its own reflection lookup
     * for it.
     */
    private final EventBus bus = EventBus.builder().addIndex(AppBusProvider::getListenerInfo).build();

    public static AppBusProvider getInstance() {
        return INSTANCE;
    }

    // ---- PUBLIC

    public void registerBusListener(@NonNull Lifecycle lifecycle, @NonNull AppBusListener listener) {
        // LifecycleRegistry replays past events to a new observer, so a call after onCreate still
        // registers; the isRegistered check avoids the exception a second register throws.
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_CREATE && !bus.isRegistered(listener)) {
                bus.register(listener);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // Only ON_DESTROY unregisters, so the listener keeps getting events while the
                // owner is stopped.
                bus.unregister(listener);
            }
        });
    }

    public void postObject(@NonNull Object event) {
        bus.post(event);
    }

    // ---- PRIVATE

    /**
     * Listeners are mostly private inner classes, whose public methods EventBus could not invoke
     * by plain reflection; this index hands it their subscriber methods made accessible.
     */
    private static SubscriberInfo getListenerInfo(Class<?> type) {
        // Gives null for classes outside the hierarchy and for the base class, which declares no
        // subscriber methods.
        if (!AppBusListener.class.isAssignableFrom(type) || type == AppBusListener.class) return null;
        List<SubscriberMethod> methods = new ArrayList<>();
        // getDeclaredMethods skips inherited methods; since shouldCheckSuperclass returns true,
        // EventBus asks this index again for the parent class.
        for (Method method : type.getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            // Annotated methods without exactly one parameter are skipped silently instead of
            // being rejected.
            if (subscribe != null && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                // The single parameter's type is the event type the method receives; thread mode,
                // priority and sticky are copied from the annotation.
                methods.add(new SubscriberMethod(method, method.getParameterTypes()[0], subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
            }
        }
        SubscriberMethod[] array = methods.toArray(new SubscriberMethod[0]);
        return new SubscriberInfo() {
            @Override
            public Class<?> getSubscriberClass() {
                return type;
            }

            @Override
            public SubscriberMethod[] getSubscriberMethods() {
                return array;
            }

            @Override
            public SubscriberInfo getSuperSubscriberInfo() {
                return null;
            }

            @Override
            public boolean shouldCheckSuperclass() {
                return true;
            }
        };
    }
}

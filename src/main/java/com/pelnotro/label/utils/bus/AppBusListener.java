package com.pelnotro.label.utils.bus;

/**
 * Base of the bus listeners: subclasses declare their {@code @Subscribe} methods and are handed to
 * {@link AppBusProvider#registerBusListener}, which keeps them registered for one lifecycle.
 */
public abstract class AppBusListener {
}

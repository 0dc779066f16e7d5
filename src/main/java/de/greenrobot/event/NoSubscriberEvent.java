/*
 * Immutable pair that holds an event bus and the event it relates to.
 */
package de.greenrobot.event;

public final class NoSubscriberEvent {
    public final EventBus eventBus;

    /**
     * The original event.
     */
    public final Object event;

    public NoSubscriberEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }
}

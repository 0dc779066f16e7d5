/*
 * Immutable record of a throwable, the event and subscriber it is tied to, and the bus carrying
 * them; every field is public and final.
 */
package de.greenrobot.event;

final public class SubscriberExceptionEvent {
    final public EventBus eventBus;
    final public Throwable throwable;
    final public Object causingEvent;
    final public Object causingSubscriber;

    public SubscriberExceptionEvent(EventBus eventBus, Throwable throwable, Object causingEvent, Object causingSubscriber) {
        this.eventBus = eventBus;
        this.throwable = throwable;
        this.causingEvent = causingEvent;
        this.causingSubscriber = causingSubscriber;
    }

}

package de.greenrobot.event;

/**
 * Stored per subscriber method in SubscriberMethod.threadMode to choose which thread delivers an
 * event.
 */
public enum ThreadMode {
    /**
     * Subscriber is called in the thread that posts the event.
     */
    PostThread,

    /**
     * Subscriber is called in the main thread.
     */
    MainThread,

    /**
     * Subscriber is called in a background thread.
     */
    BackgroundThread,

    /**
     * Subscriber is called in a separate thread.
     */
    Async
}

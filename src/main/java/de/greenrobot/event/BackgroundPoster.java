/*
 * Runs events on the bus's executor: enqueue stores the subscription and event in the queue, then
 * submits this runnable once. Each run takes one queued post and hands it to the bus to invoke the
 * subscriber.
 */
package de.greenrobot.event;

final class BackgroundPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public final void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        queue.enqueue(pendingPost);
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public final void run() {
        PendingPost pendingPost;
        if ((pendingPost = queue.poll()) == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }

}

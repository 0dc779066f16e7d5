/*
 * Singly linked FIFO of pending posts, chained through each post's next field. Every method is
 * synchronized on the queue, so several threads can share it.
 */
package de.greenrobot.event;

final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    final synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // Head and tail are null together only when the queue is empty; a head without a tail
        // breaks that rule and is rejected.
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = pendingPost;
            head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    final synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    final synchronized PendingPost take() throws InterruptedException {
        if (head == null) {
            // Waits at most one second for the notifyAll in enqueue, then polls, so it can still
            // return null.
            wait(1000);
        }
        return poll();
    }
}

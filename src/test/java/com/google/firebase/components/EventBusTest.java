/*
 * Exercises EventBus buffering, one-time replay and per-handler executors. Runnable::run serves as
 * a direct executor, so handlers run inside publish and results can be checked right after the
 * call.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {

    /**
     * Sink shared by every handler in a test; JUnit makes a new instance for each test, so it
     * always starts empty.
     */
    private final List<Event<?>> handled = new ArrayList<>();

    @Test
    public void eventsBeforeStartAreHeldThenReplayedOnce() {
        EventBus publisher = new EventBus(Runnable::run);
        publisher.subscribe(String.class, event -> handled.add(event));
        Event<String> first = new Event<>(String.class);
        Event<String> second = new Event<>(String.class);
        publisher.publish(first);
        publisher.publish(second);
        assertTrue(handled.isEmpty());

        publisher.enablePublishingAndFlushPending();
        // Replay keeps publishing order.
        assertEquals(List.of(first, second), handled);

        // A second flush finds no buffer and does nothing; the Integer event has no handler and is
        // dropped.
        publisher.enablePublishingAndFlushPending();
        Event<String> live = new Event<>(String.class);
        publisher.publish(live);
        publisher.publish(new Event<>(Integer.class));
        assertEquals(List.of(first, second, live), handled);
    }

    @Test
    public void handlersRunThroughTheirOwnExecutor() {
        List<Runnable> queued = new ArrayList<>();
        EventBus publisher = new EventBus(Runnable::run);
        publisher.enablePublishingAndFlushPending();
        // queued::add is an executor that only stores the runnable, so the handler runs when the
        // test runs it.
        publisher.subscribe(String.class, queued::add, event -> handled.add(event));
        Event<String> event = new Event<>(String.class);
        publisher.publish(event);
        assertTrue(handled.isEmpty());
        queued.get(0).run();
        assertEquals(List.of(event), handled);
    }

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        new EventBus(Runnable::run).publish((Event<?>) null);
    }
}

package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.a.a_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class nTest {

    private final List<a_2<?>> handled = new ArrayList<>();

    @Test
    public void eventsBeforeStartAreHeldThenReplayedOnce() {
        n publisher = new n(Runnable::run);
        publisher.a(String.class, event -> handled.add(event));
        a_2<String> first = new a_2<>(String.class);
        a_2<String> second = new a_2<>(String.class);
        publisher.a(first);
        publisher.a(second);
        assertTrue(handled.isEmpty());

        publisher.a();
        assertEquals(List.of(first, second), handled);

        publisher.a();
        a_2<String> live = new a_2<>(String.class);
        publisher.a(live);
        publisher.a(new a_2<>(Integer.class));
        assertEquals(List.of(first, second, live), handled);
    }

    @Test
    public void handlersRunThroughTheirOwnExecutor() {
        List<Runnable> queued = new ArrayList<>();
        n publisher = new n(Runnable::run);
        publisher.a();
        publisher.a(String.class, queued::add, event -> handled.add(event));
        a_2<String> event = new a_2<>(String.class);
        publisher.a(event);
        assertTrue(handled.isEmpty());
        queued.get(0).run();
        assertEquals(List.of(event), handled);
    }

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        new n(Runnable::run).a((a_2<?>) null);
    }
}

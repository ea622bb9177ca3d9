package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class nTest {

    private final List<a_2<?>> handled = new ArrayList<>();

    /** n has no way to subscribe of its own: the handler goes straight into its map. */
    @SuppressWarnings("unchecked")
    private n publisherWithHandlerFor(Class<?> type) throws Exception {
        n publisher = new n(Runnable::run);
        Field handlers = n.class.getDeclaredField("a");
        handlers.setAccessible(true);
        ConcurrentHashMap<b_2<Object>, Executor> byHandler = new ConcurrentHashMap<>();
        byHandler.put(event -> handled.add(event), Runnable::run);
        ((Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>>) handlers.get(publisher)).put(type, byHandler);
        return publisher;
    }

    @Test
    public void eventsBeforeStartAreHeldThenReplayedOnce() throws Exception {
        n publisher = publisherWithHandlerFor(String.class);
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

    @Test(expected = NullPointerException.class)
    public void refusesNull() {
        new n(Runnable::run).a((a_2<?>) null);
    }
}

/*
 * Delivers events to handlers registered per event class, each handler through the executor it
 * subscribed with or the bus's default. Events published before enablePublishingAndFlushPending()
 * are buffered and replayed in publishing order by that first call; after it, publish dispatches
 * at once. One monitor guards the handler map and the buffer, while each handler set is a
 * ConcurrentHashMap, so publish can iterate it outside the lock while subscribe adds to it.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Subscriber, Publisher {
  /**
   * Keyed by exact class with no supertype lookup, so an Integer event never reaches a handler
   * subscribed for Number.
   */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
  // Holds events published before enablePublishingAndFlushPending() runs; null afterwards.
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
  private final Executor defaultExecutor;

  EventBus(Executor executor) {
    this.defaultExecutor = executor;
  }

  /** Registers the handler for events of the given type; it runs through the given executor. */
  @SuppressWarnings("unchecked")
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    if(!this.handlerMap.containsKey(type)) {
      this.handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }
    // Re-subscribing the same handler replaces its executor instead of adding a second delivery.
    this.handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  /** Registers the handler for events of the given type; it runs through the default executor. */
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, this.defaultExecutor, handler);
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    Map<EventHandler<Object>, Executor> handlers = this.handlerMap.get(event.getType());
    // Handlers are looked up by the Class returned from event.getType(). An event type with no
    // registered handlers gets an empty set.
    return handlers == null ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet() : handlers.entrySet();
  }

  /**
   * Swaps the buffer out under the lock and replays it outside the lock, so handlers are not
   * dispatched while this monitor is held. Only the first call finds a queue to replay.
   */
  final void enablePublishingAndFlushPending() {
    Queue<Event<?>> queue = null;
    synchronized(this) {
      if(this.pendingEvents != null) {
        queue = this.pendingEvents;
        // Nulling the field under the lock sends later publish calls straight to handlers; an
        // event published during the replay can therefore run before buffered ones not yet
        // replayed.
        this.pendingEvents = null;
      }
    }
    if(queue != null) {
      for (Event<?> event : queue) {
        // Replaying through publish matches each buffered event against the handlers registered
        // now, not those present when it was published.
        publish(event);
      }
    }
  }

  /**
   * Until enablePublishingAndFlushPending() has run, events are only queued. After that, each
   * handler runs through its own executor.
   */
  public void publish(final Event<?> event) {
    // A null event fails here before it could be buffered.
    Preconditions.checkNotNull(event);
    synchronized(this) {
      if(this.pendingEvents != null) {
        this.pendingEvents.add(event);
        return;
      }
    }

    // The calling thread holds no lock here, so a slow handler on a direct executor does not keep
    // other threads from subscribing or publishing.
    for (final Map.Entry<EventHandler<Object>, Executor> entry : this.getHandlers(event)) {
      // Each handler gets its own execute call; on a direct executor an exception from one handler
      // ends this loop and skips the rest.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }

  }
}

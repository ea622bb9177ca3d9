package com.google.firebase.components;

import com.google.android.gms.common.internal.z;
import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c_2;
import com.google.firebase.a.d;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class n implements c_2, d {
  private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a = new HashMap<>();
  // Holds events published before a() runs; null afterwards.
  private Queue<a_2<?>> b = new ArrayDeque<>();
  private final Executor c;

  n(Executor executor) {
    this.c = executor;
  }

  /** Registers the handler for events of the given type; it runs through the given executor. */
  @SuppressWarnings("unchecked")
  public synchronized <T> void a(Class<T> type, Executor executor, b_2<? super T> handler) {
    if(!this.a.containsKey(type)) {
      this.a.put(type, new ConcurrentHashMap<b_2<Object>, Executor>());
    }
    this.a.get(type).put((b_2<Object>) handler, executor);
  }

  /** Registers the handler for events of the given type; it runs through the default executor. */
  public <T> void a(Class<T> type, b_2<? super T> handler) {
    a(type, this.c, handler);
  }

  private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(a_2<?> event) {
    Map<b_2<Object>, Executor> handlers = this.a.get(event.a());
    // Handlers are looked up by the Class returned from event.a(). An event type with no
    // registered handlers gets an empty set.
    return handlers == null ? Collections.<Map.Entry<b_2<Object>, Executor>>emptySet() : handlers.entrySet();
  }

  /**
   * Swaps the buffer out under the lock and replays it outside the lock, so handlers are not
   * dispatched while this monitor is held. Only the first call finds a queue to replay.
   */
  final void a() {
    Queue<a_2<?>> queue = null;
    synchronized(this) {
      if(this.b != null) {
        queue = this.b;
        this.b = null;
      }
    }
    if(queue != null) {
      for (a_2<?> event : queue) {
        a(event);
      }
    }
  }

  /**
   * Until a() has run, events are only queued. After that, each handler runs through its own
   * executor.
   */
  public void a(final a_2<?> event) {
    z.a(event);
    synchronized(this) {
      if(this.b != null) {
        this.b.add(event);
        return;
      }
    }

    for (final Map.Entry<b_2<Object>, Executor> entry : this.b(event)) {
      entry.getValue().execute(() -> ((b_2) entry.getKey()).a(event));
    }

  }
}

// Stand-in for Firebase's event class, written from what com.google.firebase.components.EventBus
// calls: an event of a given type.
// firebase-components holds the real one, but also its own EventBus, so it can't be used beside
// this project's.
package com.google.firebase.events;

public class Event<T> {
  private final Class<T> type;

  /**
   * Holds no payload, unlike Firebase's Event, which also carries one.
   */
  public Event(Class<T> type) {
    this.type = type;
  }

  /** The event's type, by which handlers are looked up. */
  public Class<T> getType() {
    return type;
  }
}

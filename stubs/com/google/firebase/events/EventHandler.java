// Stand-in for Firebase's event handler interface, as com.google.firebase.components.EventBus
// calls it.
// firebase-components holds the real one, but also its own EventBus, so it can't be used beside
// this project's.
package com.google.firebase.events;

public interface EventHandler<T> {
  void handle(Event<T> event);
}

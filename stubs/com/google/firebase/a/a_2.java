// Stand-in for Firebase's event class (not available here), written from what
// com.google.firebase.components.n calls: an event of a given type.
package com.google.firebase.a;

public class a_2<T> {
  private final Class<T> a;

  public a_2(Class<T> type) {
    this.a = type;
  }

  /** The event's type, by which handlers are looked up. */
  public Class<T> a() {
    return a;
  }
}

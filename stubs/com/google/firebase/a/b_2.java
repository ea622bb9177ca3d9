// Stand-in for Firebase's event handler interface (not available here), as
// com.google.firebase.components.n calls it.
package com.google.firebase.a;

public interface b_2<T> {
  void a(a_2<T> event);
}

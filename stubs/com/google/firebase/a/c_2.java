// Stand-in for a Firebase interface that com.google.firebase.components.n implements (not
// available here); nothing calls members on it.
package com.google.firebase.a;

public interface c_2 {
}

// Stand-in for Firebase's subscriber interface, which com.google.firebase.components.EventBus
// implements; nothing calls members on it.
// firebase-components holds the real one, but also its own EventBus, so it can't be used beside
// this project's.
package com.google.firebase.events;

/**
 * Declares no methods, unlike Firebase's Subscriber, which declares subscribe and unsubscribe.
 */
public interface Subscriber {
}

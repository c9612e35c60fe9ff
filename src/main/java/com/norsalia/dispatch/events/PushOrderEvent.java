/*
 * Empty marker event for EventBus that carries no data, so its type alone identifies the message.
 */
package com.norsalia.dispatch.events;

public class PushOrderEvent {
}

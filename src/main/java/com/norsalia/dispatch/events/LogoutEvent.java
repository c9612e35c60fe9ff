/*
 * Empty marker posted on EventBus to signal logout; MainDrawerLayout restarts the app when one
 * arrives.
 */
package com.norsalia.dispatch.events;

public class LogoutEvent {
}

/*
 * Carries no fields or methods, so a MessageEvent instance holds no data.
 */
package com.misaren.funny.event;

public class MessageEvent {
}

package net.obrevan.minigroup.workingtime.shared;

import net.obrevan.minigroup.workingtime.model.EventType;

/**
 * Paths of the messages the watch sends to the phone; WearableService reads the same ones.
 */
public class MessagePaths {
    public static final String NOTE = EventType.TYPE_NOTE;
}

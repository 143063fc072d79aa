package com.evlato.sdk.event;

import java.lang.reflect.Field;

/**
 * An event field and its position among the values the game hands in for the event; sorts by
 * position.
 */
class FieldBinding implements Comparable<FieldBinding> {
    final int position;
    final Field field;

    FieldBinding(int position, Field field) {
        this.position = position;
        this.field = field;
    }

    @Override
    public int compareTo(FieldBinding other) {
        // Integer.compare rather than subtraction, so extreme positions cannot overflow into a
        // wrong order.
        return Integer.compare(position, other.position);
    }
}

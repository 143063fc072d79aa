/*
 * Checks the field bindings EventFieldRegistry gives each game event id by collecting each
 * binding's field name in the order getFieldsForEvent returns them.
 */
package com.evlato.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventFieldRegistryTest {

    private static List<String> fields(int eventId) {
        List<String> names = new ArrayList<>();
        // A fresh registry is built for every lookup, so no state carries over between the ids
        // checked.
        for (FieldBinding binding : new EventFieldRegistry().getFieldsForEvent(eventId)) {
            names.add(binding.field.getName());
        }
        return names;
    }

    /** The values the game hands in for an event fill the event's fields in their positions. */
    @Test
    public void eachGameEventHasItsFieldsInOrder() {
        // Order matters: the nth value the game hands in fills the nth field listed.
        assertEquals(List.of("serverId", "roleId", "roleName", "roleCreateTime", "roleLevel", "vipRemain", "vipLevel",
                "svipRemain", "historyRecharge", "partyId", "currencyBalanceInfo", "vipType"), fields(113));
        assertEquals(List.of("serverName", "serverId", "roleId", "roleLevel", "vipLevel"), fields(124));
        assertEquals(List.of("crashInfo"), fields(123));
        assertEquals(List.of("stepId", "stepName", "extendedData"), fields(134));
        assertEquals(List.of("taskId", "taskName", "taskStep", "taskResult", "taskLevel", "extendedData"), fields(137));
        assertEquals(List.of("operationId", "operationInfo"), fields(144));
        // An id with no bindings, such as 999, throws instead of yielding an empty list.
        assertThrows(RuntimeException.class, () -> fields(999));
    }
}

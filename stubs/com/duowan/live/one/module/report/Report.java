/*
 * Stand-in for the report service (not part of this project): it prints each event it is given.
 */
package com.duowan.live.one.module.report;

public class Report {
    public static void event(String eventId) {
        System.out.println("Report <- " + eventId);
    }

    public static void event(String eventId, String description, String label, String props) {
        System.out.println("Report <- " + eventId + " " + description + " " + label + " " + props);
    }
}

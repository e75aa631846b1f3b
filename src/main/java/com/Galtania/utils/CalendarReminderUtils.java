/*
 * addCalendarEvent finds or creates a calendar through checkAndAddCalendarAccount, inserts the row
 * built by eventValues, then adds an alert. If the alert cannot be stored, it deletes the event
 * again. The id it returns as text is what updateCalendarEvent, queryEvent and deleteCalendarEvent
 * take; parseId turns that text into a row id, and non-numeric text leads them to return null or
 * false or to do nothing. rrule turns the repeat pair into an RRULE string. Every provider call is
 * wrapped so that a failure is printed and reported as null, false or -1 instead of thrown.
 */
package com.Galtania.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes reminders to the device calendar: one event an hour long with an alert at its start,
 * repeating every repeatValue days/weeks/months/years when the repeat type names one of those
 * (anything else, or a value below 1, does not repeat). Events are kept by the id returned from
 * addCalendarEvent; the calling screens hold the calendar permissions.
 */
public class CalendarReminderUtils {

    /**
     * Used as the name and display name of the calendar created when no writable one exists.
     */
    private static final String CALENDAR_NAME = "Reminders";
    /**
     * One hour in milliseconds, 3,600,000, used as the length of an event that does not repeat.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;

    /**
     * The first writable calendar on the device, or a local one created for the app; -1 when
     * there is no calendar provider.
     */
    private static long checkAndAddCalendarAccount(Context context) {
        long id = checkCalendarAccount(context);
        // Row id 0 is valid, so only a negative result leads to creating a calendar.
        return id >= 0 ? id : addCalendarAccount(context);
    }

    private static long checkCalendarAccount(Context context) {
        // Asks for calendars with at least contributor access, that is, ones events may be written
        // to, and takes the first row the provider returns. Try-with-resources closes the cursor,
        // and an exception such as a denied permission gives -1.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static long addCalendarAccount(Context context) {
        // The app's package name serves as both the local account name and the owner account.
        String account = context.getPackageName();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, account);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // The provider accepts a new calendar only from a sync-adapter caller that names the
        // account in the query parameters, so the insert goes to this URI rather than the plain
        // one.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri result = context.getContentResolver().insert(uri, value);
            // The new calendar's id is the last path segment of the returned URI.
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Adds the event and its alert; returns the event id, or null when it could not be written.
     */
    public static String addCalendarEvent(Context context, String title, String description, long reminderTime,
                                          String repeatType, String repeatValue) {
        long calId = checkAndAddCalendarAccount(context);
        // With no calendar available, nothing is written and null is returned.
        if (calId < 0) {
            return null;
        }
        try {
            ContentValues event = eventValues(title, description, reminderTime, repeatType, repeatValue);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return null;
            }
            long eventId = ContentUris.parseId(newEvent);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // 0 minutes before the start puts the alert at the event's start time.
            values.put(CalendarContract.Reminders.MINUTES, 0);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // A failed alert insert removes the event, so no event is left flagged HAS_ALARM
            // without an alert row.
            if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values) == null) {
                deleteCalendarEvent(context, String.valueOf(eventId));
                return null;
            }
            return String.valueOf(eventId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rewrites the event's title, time and repeat, keeping its alert; returns the same id, or
     * null when nothing was updated.
     */
    public static String updateCalendarEvent(Context context, String eventId, String title, String description,
                                             long reminderTime, String repeatType, String repeatValue) {
        long id = parseId(eventId);
        if (id < 0) {
            return null;
        }
        try {
            ContentValues event = eventValues(title, description, reminderTime, repeatType, repeatValue);
            // Only the Events row is rewritten; the existing Reminders row is left alone and still
            // points at the same event id.
            int rows = context.getContentResolver().update(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), event, null, null);
            // When no row matched, for example because the event was deleted in the calendar app,
            // null is returned.
            return rows > 0 ? eventId : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the calendar still holds the event with this id.
     */
    public static boolean queryEvent(Context context, String eventId) {
        long id = parseId(eventId);
        if (id < 0) {
            return false;
        }
        try (Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.DELETED}, null, null, null)) {
            // The provider can keep a deleted event as a row flagged DELETED until it syncs, so
            // only a row with that flag at 0 counts as present.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the event with this id (its alerts go with it); an id that is not a number deletes
     * nothing.
     */
    public static void deleteCalendarEvent(Context context, String eventId) {
        // Null or empty text returns early; any other non-number is filtered out by parseId below.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            long id = parseId(eventId);
            if (id >= 0) {
                context.getContentResolver().delete(
                        ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ContentValues eventValues(String title, String description, long start,
                                             String repeatType, String repeatValue) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start);
        // Marks the event as having an alarm, matching the Reminders row that addCalendarEvent
        // adds.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // Uses the device's zone at the time of writing; DTSTART itself is epoch milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        String rule = rrule(repeatType, repeatValue);
        if (rule == null) {
            // For example, a start of 1,700,000,000,000 gives an end of 1,700,003,600,000. RRULE
            // and DURATION are nulled so an update from repeating to one-off clears them.
            event.put(CalendarContract.Events.DTEND, start + ONE_HOUR);
            event.putNull(CalendarContract.Events.RRULE);
            event.putNull(CalendarContract.Events.DURATION);
        } else {
            // a repeating event is given a duration instead of an end
            event.put(CalendarContract.Events.RRULE, rule);
            event.put(CalendarContract.Events.DURATION, "PT1H");
            // DTEND is cleared for the same reason when an event becomes repeating.
            event.putNull(CalendarContract.Events.DTEND);
        }
        return event;
    }

    private static String rrule(String repeatType, String repeatValue) {
        int interval;
        try {
            // A null value becomes "", which fails to parse and yields null; " 2 " is trimmed and
            // gives 2.
            interval = Integer.parseInt(repeatValue == null ? "" : repeatValue.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // A zero or negative interval, or a missing type, means the event does not repeat.
        if (interval < 1 || repeatType == null) {
            return null;
        }
        // Locale.ROOT keeps the lower-casing the same whatever the device language, so the matches
        // below do not change with locale.
        String type = repeatType.toLowerCase(Locale.ROOT);
        String freq;
        // Matching is by substring and the first match in this order wins: "Daily" has "dai",
        // "every 2 weeks" has "week", and "Annually" has "annual". For example, ("Weekly", "2")
        // gives "FREQ=WEEKLY;INTERVAL=2".
        if (type.contains("day") || type.contains("dai")) {
            freq = "DAILY";
        } else if (type.contains("week")) {
            freq = "WEEKLY";
        } else if (type.contains("month")) {
            freq = "MONTHLY";
        } else if (type.contains("year") || type.contains("annual")) {
            freq = "YEARLY";
        } else {
            return null;
        }
        return "FREQ=" + freq + ";INTERVAL=" + interval;
    }

    private static long parseId(String eventId) {
        try {
            // Null gives -1, " 42 " gives 42 and "abc" gives -1; negative text such as "-5"
            // parses, but callers treat any value below 0 as no id.
            return eventId == null ? -1 : Long.parseLong(eventId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

package com.calverel.calleridtracker.model;

/**
 * A country of the picker: name, ISO code as country, calling code as number.
 */
public class CallerRecord extends Contact {
}

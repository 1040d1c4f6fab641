package com.calverel.calleridtracker;

import com.calverel.calleridtracker.model.Contact;

import java.util.ArrayList;

/**
 * Shared state: the loaded phone contacts and the country last picked in CountryPicker.
 */
public class ContactStore {
    public static ArrayList<Contact> contacts = new ArrayList<>();
    public static String selectedCountryName, selectedCountryCode, selectedCountryIso;
}

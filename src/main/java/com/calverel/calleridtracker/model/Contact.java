package com.calverel.calleridtracker.model;

/**
 * One listed entry. Contacts and block list rows keep their number in country.
 */
public class Contact {

    String name, country, number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

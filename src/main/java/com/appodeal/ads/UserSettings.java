/*
 * Holds what the app tells about its user: demographic fields as enums whose getValue gives a
 * fixed integer code, plus age, interests and birthday, each null until set, and a static JSON
 * object with the configuration's user data.
 */
package com.appodeal.ads;

import org.json.JSONObject;

/** What the app tells about its user; targeting and native requests read it. */
public class UserSettings {
    /** The user data of the configuration (targeting reads its fields before these settings). */
    public static JSONObject userData;

    /**
     * Codes are given explicitly rather than taken from ordinal, so reordering constants keeps
     * their integers; OTHER is 0 in Gender, Occupation and Relation, and Alcohol and Smoking both
     * run NEGATIVE 0 to POSITIVE 2.
     */
    public enum Gender {
        OTHER(0), MALE(1), FEMALE(2);
        private final int value;
        Gender(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum Occupation {
        OTHER(0), WORK(1), SCHOOL(2), UNIVERSITY(3);
        private final int value;
        Occupation(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum Relation {
        OTHER(0), SINGLE(1), DATING(2), ENGAGED(3), MARRIED(4), SEARCHING(5);
        private final int value;
        Relation(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum Alcohol {
        NEGATIVE(0), NEUTRAL(1), POSITIVE(2);
        private final int value;
        Alcohol(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum Smoking {
        NEGATIVE(0), NEUTRAL(1), POSITIVE(2);
        private final int value;
        Smoking(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * These fields are package-private, so only code in com.appodeal.ads can set them; each getter
     * returns null for a field never set.
     */
    Gender gender;
    Integer age;
    Occupation occupation;
    Relation relation;
    Alcohol alcohol;
    Smoking smoking;
    String interests;
    /** dd/MM/yyyy */
    String birthday;

    public Gender getGender() { return gender; }
    public Integer getAge() { return age; }
    public Occupation getOccupation() { return occupation; }
    public Relation getRelation() { return relation; }
    public Alcohol getAlcohol() { return alcohol; }
    public Smoking getSmoking() { return smoking; }
    public String getInterests() { return interests; }
    public String getBirthday() { return birthday; }
}

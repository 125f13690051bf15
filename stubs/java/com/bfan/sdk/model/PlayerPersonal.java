// Stand-in for the backend SDK's model PlayerPersonal.
package com.bfan.sdk.model;

import java.util.Map;

public class PlayerPersonal {
    private String firstName;
    private Map<String, String> firstNameTranslations;
    private String lastName;
    private Map<String, String> lastNameTranslations;
    private String nationality;
    private Map<String, String> nationalityTranslations;
    private Long birthDate;
    private String weight;
    private String height;

    public String getFirstName() {
        return firstName;
    }

    public Map<String, String> getFirstNameTranslations() {
        return firstNameTranslations;
    }

    public String getLastName() {
        return lastName;
    }

    public Map<String, String> getLastNameTranslations() {
        return lastNameTranslations;
    }

    public String getNationality() {
        return nationality;
    }

    public Map<String, String> getNationalityTranslations() {
        return nationalityTranslations;
    }

    public Long getBirthDate() {
        return birthDate;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }
}

/*
 * Holds a user's string id, first and last names, email and display name, each with a getter and a
 * setter. Nothing is validated.
 */
package com.belradex.ieltsteam.dataModels;

/**
 * The signed-in customer, as the auth reply's "user" object names its fields.
 */
@SuppressWarnings("All")
public class User {
    /**
     * The id is kept as a string. Tests build a User with only the id and first name set, so the
     * other fields can stay null.
     */
    public String id;
    public String firstname;
    public String lastname;
    public String email;
    public String displayname;

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }
}

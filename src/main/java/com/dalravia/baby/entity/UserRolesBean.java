package com.dalravia.baby.entity;

/**
 * The user-role row the server makes for a new baby.
 */
public class UserRolesBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

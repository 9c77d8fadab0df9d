/*
 * Pairs a role's id with its name; both are plain strings that are set and read without checks.
 */
package com.dalravia.baby.entity;

/**
 * A family role (father, mother, ...).
 */
public class RoleBean {
    private String id;
    private String roleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}

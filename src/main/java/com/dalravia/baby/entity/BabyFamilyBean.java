/*
 * Pairs a family row id and its master flag with the member's role. Fields are stored and read as
 * given, and nothing checks the flag's value.
 */
package com.dalravia.baby.entity;

/**
 * A family member of a baby: isMaster is "1" or "0".
 */
public class BabyFamilyBean {
    private String id;
    private String isMaster;
    private RoleBean roles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public RoleBean getRoles() {
        return roles;
    }

    public void setRoles(RoleBean roles) {
        this.roles = roles;
    }
}

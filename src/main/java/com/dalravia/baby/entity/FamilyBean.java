/*
 * Holds one family member's phone, role id, name and master flag. It gives value equality over all
 * four fields, so two instances with the same data are treated as one. That suits comparisons and
 * hash-based collections.
 */
package com.dalravia.baby.entity;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Objects;

public class FamilyBean {
    private String phone;
    private String rolesId;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stored as an int rather than a boolean, so equality compares the exact number.
     */
    private int master;

    public String getPhone() {
        return phone;
    }

    public String getRolesId() {
        return rolesId;
    }

    public int getMaster() {
        return master;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRolesId(String rolesId) {
        this.rolesId = rolesId;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    /**
     * RequiresApi marks KITKAT because java.util.Objects arrived at API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof makes a subclass instance never equal to a plain
        // FamilyBean.
        if (o == null || getClass() != o.getClass()) return false;
        FamilyBean that = (FamilyBean) o;
        // Objects.equals treats two null phones, role ids or names as equal instead of throwing.
        return master == that.master &&
                Objects.equals(phone, that.phone) &&
                Objects.equals(rolesId, that.rolesId)&&
                Objects.equals(name,that.name);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        // The same four fields feed the hash, so beans that are equal always produce the same
        // hashCode.
        return Objects.hash(phone, rolesId, master,name);
    }
}

package com.dalravia.baby.entity;

/**
 * One row of the baby list: the user's role row for a baby (id is the user-role id), with the baby.
 * showDelete is the list's own state, not sent by the server.
 */
public class BabysBean {
    private String id;
    private BabyBean baby;
    private boolean showDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BabyBean getBaby() {
        return baby;
    }

    public void setBaby(BabyBean baby) {
        this.baby = baby;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * The baby of a row; it travels in Intents.
     */
    public static class BabyBean extends com.dalravia.baby.entity.BabyBean {
    }
}

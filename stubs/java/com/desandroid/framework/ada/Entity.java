/*
 * Stand-in for the Ada Framework's com.desandroid.framework.ada.Entity (LGPL ORM for Android, not
 * served by any registry): the base class of a stored object, with the status that ObjectSet.save()
 * acts on. The status is not stored.
 */
package com.desandroid.framework.ada;

public abstract class Entity {

    public static final int STATUS_NEW = 1;
    public static final int STATUS_UPDATED = 2;
    public static final int STATUS_DELETED = 3;

    private transient int status = STATUS_NEW;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

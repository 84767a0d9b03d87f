/*
 * Holds one service entry as a name, an id, and an int jump type with a jump URL, filled through
 * setters after the implicit no-argument constructor; unset fields read as 0 or null.
 */
package com.privoza.tlt.model;

public class TlwServiceModel {
    private int id;
    private int jump_type;
    private String name;
    private String jump_url;

    public void setId(int id) {
        this.id = id;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getId() {
        return id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getName() {
        return name;
    }

    public String getJump_url() {
        return jump_url;
    }
}

package com.fenvitra.Entity;

/**
 * A search result: an app when PhoneNo is empty, else a contact with its number and id.
 */
public class GoogleSearchRecent {
    public String appname;
    public String pname;
    public String name;
    public String PhoneNo;
    private long id;

    public GoogleSearchRecent(String appname, String pname, String name, String PhoneNo, long id) {
        this.appname = appname;
        this.pname = pname;
        this.name = name;
        this.PhoneNo = PhoneNo;
        this.id = id;
    }

    public long getId() {
        return id;
    }
}

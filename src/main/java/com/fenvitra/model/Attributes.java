package com.fenvitra.model;

/**
 * The app that a list row stands for: its name, package and activity class name.
 */
public class Attributes {
    public String appname;
    public boolean isApp;
    public String pname;
    public String activityInfo;

    public Attributes(String appname, boolean isApp, String pname, String activityInfo) {
        this.appname = appname;
        this.isApp = isApp;
        this.pname = pname;
        this.activityInfo = activityInfo;
    }
}

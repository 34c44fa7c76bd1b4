package com.fenvitra.Entity;

/**
 * An installed launcher activity. A default app also carries the id of its bundled drawable.
 */
public class AppInfo {
    public String appname;
    public String pname;
    public String activityInfo;
    public int drawable;

    public AppInfo(String appname, String pname, String activityInfo, int drawable) {
        this.appname = appname;
        this.pname = pname;
        this.activityInfo = activityInfo;
        this.drawable = drawable;
    }

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }
}

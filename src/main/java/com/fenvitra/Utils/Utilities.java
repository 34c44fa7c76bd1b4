package com.fenvitra.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenvitra.Entity.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class Utilities {
    /** App icons by activity class name + app name, filled while the apps are loaded. */
    public static HashMap<String, Drawable> appIcons = new HashMap<>();

    public Utilities(Context context) {
    }

    /* Returns the bundled drawable of the default app with that package or name, else 0. */
    public int searchPkg(ArrayList<AppInfo> defaultApps, String pname, String appname) {
        for (AppInfo app : defaultApps) {
            if (app.pname.equalsIgnoreCase(pname) || app.appname.equalsIgnoreCase(appname))
                return app.drawable;
        }
        return 0;
    }
}

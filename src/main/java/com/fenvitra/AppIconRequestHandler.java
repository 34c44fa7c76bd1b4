/*
 * Serves Picasso requests whose Uri uses the appicon scheme. getUri builds such a Uri from a key,
 * and canHandleRequest claims a request by its scheme. load scans the given app list for the entry
 * whose appname followed by pname equals the Uri's scheme-specific part, and icon then draws that
 * activity's icon from the PackageManager into a bitmap. A key that matches no entry makes load
 * return null, and a missing package or activity comes back as an IOException.
 */
package com.fenvitra;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.fenvitra.Entity.AppInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the icon of the app whose appname + pname is the key of the Uri.
 */
public class AppIconRequestHandler extends RequestHandler {
    private static final String SCHEME = "appicon";
    private Context context;
    private ArrayList<AppInfo> apps;

    public AppIconRequestHandler(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * The key becomes the scheme-specific part, so it must be built the same way load compares it:
     * for Mail in com.example.mail, the key is Mailcom.example.mail.
     */
    public static Uri getUri(String key) {
        return Uri.fromParts(SCHEME, key, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // The subclass passes a null list and replaces this method, so this loop only runs on a
        // list given to this constructor.
        for (AppInfo app : apps) {
            if ((app.appname + app.pname).equals(request.uri.getSchemeSpecificPart()))
                return icon(app.pname, app.activityInfo);
        }
        return null;
    }

    /* Draws the activity's icon into a bitmap. */
    Result icon(String pkg, String activity) throws IOException {
        try {
            Drawable drawable = context.getPackageManager().getActivityIcon(new ComponentName(pkg, activity));
            // A drawable with no intrinsic size reports -1, and createBitmap rejects a width or
            // height below 1, so both are clamped to at least 1.
            int width = Math.max(1, drawable.getIntrinsicWidth()), height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Without bounds the drawable has an empty area and would draw nothing into the
            // bitmap.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return new Result(bitmap, Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapping keeps the checked exception within what load may throw.
            throw new IOException(e);
        }
    }
}

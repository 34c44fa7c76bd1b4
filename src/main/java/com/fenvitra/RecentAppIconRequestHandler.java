package com.fenvitra;

import android.content.Context;

import com.fenvitra.desktop.DB.RecentAppPackageTable;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.util.List;

/**
 * Loads the icon of the recent app whose name + pkg is the key of the Uri.
 */
public class RecentAppIconRequestHandler extends AppIconRequestHandler {
    private List<RecentAppPackageTable> apps;

    public RecentAppIconRequestHandler(Context context, List<RecentAppPackageTable> apps) {
        super(context, null);
        this.apps = apps;
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        for (RecentAppPackageTable app : apps) {
            if ((app.name + app.pkg).equals(request.uri.getSchemeSpecificPart()))
                return icon(app.pkg, app.infoName);
        }
        return null;
    }
}

/*
 * Lists recently used apps from RecentAppPackageTable rows in a ListView, using the same row
 * layout as the full app list. Each row shows the app name. Its icon is either a bundled drawable,
 * when searchPkg finds the package in defaultApps, or one loaded by Picasso. Picasso is built once
 * with a RecentAppIconRequestHandler over the recent list and loads from a URI made by
 * AppIconRequestHandler.getUri. A tap wraps the entry in Attributes and calls
 * MainActivity.onItemClickListener, so the Activity passed in must be a MainActivity.
 */
package com.fenvitra.Adaptar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitra.AppIconRequestHandler;
import com.fenvitra.Entity.AppInfo;
import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.RecentAppIconRequestHandler;
import com.fenvitra.Utils.Utilities;
import com.fenvitra.desktop.DB.RecentAppPackageTable;
import com.fenvitra.model.Attributes;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecentAppAdapter extends BaseAdapter {
    List<RecentAppPackageTable> apps;
    public Resources res;
    public ArrayList<AppInfo> defaultApps;
    private Activity context;
    private LayoutInflater inflater = null;
    private Drawable appIcons;
    Utilities utilities;
    int sdk;
    private Picasso mPicasso;

    public RecentAppAdapter(Activity mContext, List<RecentAppPackageTable> mApps, ArrayList<AppInfo> mDefaultApps) {
        this.context = mContext;
        this.apps = mApps;
        inflater = LayoutInflater.from(this.context);
        this.defaultApps = mDefaultApps;
        utilities = new Utilities(mContext);

        Picasso.Builder builder = new Picasso.Builder(context);
        // The handler gets the recent list, so it resolves icons for these rows rather than for
        // the full app list.
        builder.addRequestHandler(new RecentAppIconRequestHandler(context, apps));
        if (builder != null)
            mPicasso = builder.build();
    }

    @Override
    public int getCount() {
        // Unlike the six-row search list, every recent entry becomes a row.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        private TextView text;
        private ImageView appIcon;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A tagged ViewHolder lets recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.all_app_icons, null);
            holder.text = convertView.findViewById(R.id.app_name);
            holder.appIcon = convertView.findViewById(R.id.app_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.text.setTypeface(MainActivity.tf);
            sdk = android.os.Build.VERSION.SDK_INT;
            holder.text.setText(apps.get(position).name);
            holder.text.setTextColor(Color.parseColor("#666666"));
            // searchPkg gets the package first and the name second; a result above zero selects a
            // bundled icon.
            int drawable = utilities.searchPkg(defaultApps, apps.get(position).pkg, apps.get(position).name);
            if (drawable > 0) {
                // Cancelling any pending load stops an earlier row's icon from landing on a
                // recycled view after the bundled background is set.
                mPicasso.cancelRequest(holder.appIcon);
                holder.appIcon.setImageDrawable(null);
                holder.appIcon.setBackgroundResource(drawable);
            } else {
                holder.appIcon.setBackground(context.getResources().getDrawable(R.drawable.iconback));
                if (mPicasso != null) {
                    // The key is name then pkg, the same form the full app list builds from
                    // appname and pname.
                    mPicasso.load(AppIconRequestHandler.getUri(apps.get(position).name + apps.get(position).pkg)).into(holder.appIcon);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check guards a tap that arrives after the list shrank below the
                    // position captured at bind time.
                    if (apps.size() > 0 && position < apps.size())
                        ((MainActivity) context).onItemClickListener(new Attributes(apps.get(position).name, true, apps.get(position).pkg, apps.get(position).infoName), "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

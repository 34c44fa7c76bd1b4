/*
 * Shows the launcher's full app list in a RecyclerView, one row per AppInfo with its name and an
 * icon. For each row, Utilities.searchPkg looks the app up in defaultApps. A match uses a bundled
 * drawable as the icon background. Otherwise a generic backdrop is shown and a Picasso instance,
 * built once with an AppIconRequestHandler over the same list, loads the icon from a URI made of
 * the app name and package. Taps and long-presses wrap the row in Attributes and call back into
 * MainActivity, so the Activity passed in must be a MainActivity.
 */
package com.fenvitra.Adaptar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitra.AppIconRequestHandler;
import com.fenvitra.Entity.AppInfo;
import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.Utils.Utilities;
import com.fenvitra.model.Attributes;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAppAdapter extends RecyclerView.Adapter<AllAppAdapter.ViewHolder> {
    ArrayList<AppInfo> apps;
    public Resources res;
    private Activity context;
    private Picasso mPicasso;
    /**
     * Apps that have a bundled icon; searchPkg matches each row's package and name against this
     * list.
     */
    public ArrayList<AppInfo> defaultApps;
    Utilities utilities;
    int sdk;
    int mask_count = 0;

    public AllAppAdapter(Activity mContext, ArrayList<AppInfo> mApps, ArrayList<AppInfo> mDefaultApp) {
        this.context = mContext;
        this.apps = mApps;
        this.defaultApps = mDefaultApp;
        utilities = new Utilities(mContext);

        Picasso.Builder builder = new Picasso.Builder(context);
        // The handler receives the same apps list the adapter shows, so it can serve the URIs that
        // onBindViewHolder builds with AppIconRequestHandler.getUri.
        builder.addRequestHandler(new AppIconRequestHandler(context, apps));
        if (builder != null)
            mPicasso = builder.build();
    }

    @Override
    public AllAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching; RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_app_icons, parent, false);
        return new ViewHolder(v);
    }

    /* Binds the app name and app icon; icons without a default
     *  drawable are loaded using Picasso
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.text.setTypeface(MainActivity.tf);
        sdk = android.os.Build.VERSION.SDK_INT;
        holder.text.setText(apps.get(position).getAppname());
        holder.text.setTextColor(Color.parseColor("#666666"));
        // searchPkg returns a drawable resource id. Any value above zero counts as a bundled icon;
        // zero or less sends the row to the Picasso branch.
        int drawable = utilities.searchPkg(defaultApps, apps.get(position).getPname(), apps.get(position).getAppname());
        if (drawable > 0) {
            // Cancelling a pending load and clearing the image keep a recycled holder from showing
            // an earlier row's icon on top of the bundled background.
            mPicasso.cancelRequest(holder.appIcon);
            holder.appIcon.setImageDrawable(null);
            holder.appIcon.setBackgroundResource(drawable);
        } else {
            // The generic backdrop sits behind the image Picasso draws into the same view.
            holder.appIcon.setBackground(context.getResources().getDrawable(R.drawable.iconback));
            if (mPicasso != null) {
                // The key is the name followed by the package, e.g. "Clock" and
                // "com.example.clock" give "Clockcom.example.clock".
                mPicasso.load(AppIconRequestHandler.getUri(apps.get(position).appname + apps.get(position).pname)).into(holder.appIcon);
            }
        }
        Log.e("custom Apps>>>", "" + apps.get(position).getAppname());

        // position is fixed when the row is bound. The size check stops a click after the list
        // shrank from indexing past its end.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apps.size() > 0 && position < apps.size())
                    ((MainActivity) context).onItemClickListener(new Attributes(apps.get(position).appname, true, apps.get(position).pname, apps.get(position).activityInfo), "");
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (apps.size() > 0 && position < apps.size()) {
                    ((MainActivity) context).showAllAppPopup(view, new Attributes(apps.get(position).appname, true, apps.get(position).pname, apps.get(position).activityInfo));
                }
                // Returning true consumes the long-press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so the adapter must be notified after apps changes.
        return apps.size();
    }

    /* This class is for initializing the views and viewHolder*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView appIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
        }
    }
}

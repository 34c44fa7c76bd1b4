/*
 * Fills a ListView of at most six search results, each either an app or a phone contact. A
 * GoogleSearchRecent with an empty PhoneNo is drawn as an app. It takes its icon from the shared
 * Utilities.appIcons cache, which a bundled drawable found through searchPkg overrides. A tap
 * opens it through MainActivity.onItemClickListener. Any other entry is drawn as a contact: it
 * shows the number with a fixed contact icon and, when tapped, opens that contact in the system
 * contacts viewer. Views are reused through a tagged ViewHolder, so each bind resets the icon and
 * the click listener.
 */
package com.fenvitra.Adaptar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitra.Entity.AppInfo;
import com.fenvitra.Entity.GoogleSearchRecent;
import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.Utils.Utilities;
import com.fenvitra.model.Attributes;

import java.util.ArrayList;
import java.util.List;

public class GoogleAppAdapter extends BaseAdapter {
    List<GoogleSearchRecent> apps;
    public Resources res;
    public ArrayList<AppInfo> defaultApps;
    private Context context;
    private LayoutInflater inflater = null;
    private Drawable appIcons;
    Utilities utilities;
    int sdk;

    public GoogleAppAdapter(Context mContext, List<GoogleSearchRecent> mApps, ArrayList<AppInfo> mDefaultApps) {
        this.context = mContext;
        this.apps = mApps;
        inflater = LayoutInflater.from(this.context);
        this.defaultApps = mDefaultApps;
        utilities = new Utilities(mContext);
    }

    @Override
    public int getCount() {
        // At most six rows, and never more than apps holds.
        return Math.min(apps.size(), 6);
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the entry, so it equals getItemId.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A fresh row is inflated and its views are cached in a ViewHolder stored as the tag. A
        // recycled row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.google_search_list_view, null);
            holder.text = convertView.findViewById(R.id.search_detail);
            holder.appIcon = convertView.findViewById(R.id.a_saerch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the row is still returned, so the list keeps
        // drawing.
        try {
            sdk = android.os.Build.VERSION.SDK_INT;
            holder.text.setTypeface(MainActivity.tf);
            context.getPackageManager();
            // The case-insensitive match against the empty string treats an empty PhoneNo as an
            // app row. Any other value is treated as a contact number.
            if (apps.get(position).PhoneNo.equalsIgnoreCase("")) {

                holder.text.setText(apps.get(position).appname);
                holder.appIcon.setBackground(context.getResources().getDrawable(R.drawable.iconback));
                // The cache key is name followed by appname. A bundled drawable found just below
                // clears this image and replaces it.
                holder.appIcon.setImageDrawable(Utilities.appIcons.get(apps.get(position).name + apps.get(position).appname));
                int drawable = utilities.searchPkg(defaultApps, apps.get(position).pname, apps.get(position).appname);
                if (drawable > 0) {
                    holder.appIcon.setImageDrawable(null);
                    holder.appIcon.setBackgroundResource(drawable);
                }
                Log.e("custom Apps>>>", "" + apps.get(position).appname);
                // The listener is set on every bind because a recycled row may have carried the
                // other row type's action.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apps.size() > 0 && position < apps.size()) {
                            ((MainActivity) context).onItemClickListener(new Attributes(apps.get(position).appname, true, apps.get(position).pname, apps.get(position).name), "");
                        }
                    }
                });
            } else {
                holder.text.setText(apps.get(position).PhoneNo);
                // The image is cleared because a recycled row may still show an app icon over the
                // contact background.
                holder.appIcon.setImageDrawable(null);
                holder.appIcon.setBackgroundResource(R.drawable.phonecontact);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The contact id is appended to the contacts content URI; an id of 42
                            // gives the URI for contact 42, which ACTION_VIEW opens.
                            Uri uri = Uri.withAppendedPath(
                                    ContactsContract.Contacts.CONTENT_URI, String.valueOf(apps.get(position).getId()));
                            intent.setData(uri);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

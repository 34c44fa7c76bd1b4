/*
 * Builds the launcher's single screen. onCreate reads every launcher activity into apps, caches
 * each icon in Utilities.appIcons, fills a four-column grid, hooks the search box to search, and
 * asks for contact access. defaultApps holds only the bundled Contacts entry, which the adapters
 * receive together with their rows. onResume rebuilds the recent list from the SQLite table, so
 * launches recorded by onItemClickListener appear the next time the screen resumes. search builds
 * a new result list on every change to the text.
 */
package com.fenvitra;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.fenvitra.Adaptar.AllAppAdapter;
import com.fenvitra.Adaptar.GoogleAppAdapter;
import com.fenvitra.Adaptar.RecentAppAdapter;
import com.fenvitra.Entity.AppInfo;
import com.fenvitra.Entity.GoogleSearchRecent;
import com.fenvitra.Utils.Utilities;
import com.fenvitra.desktop.DB.RecentAppPackageTable;
import com.fenvitra.model.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's one screen: search, recent apps and the grid of all apps.
 */
public class MainActivity extends Activity {
    public static Typeface tf;
    private ArrayList<AppInfo> apps = new ArrayList<>();
    private ArrayList<AppInfo> defaultApps = new ArrayList<>();
    private ListView searchList;
    private ListView recentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tf = Typeface.SANS_SERIF;
        // This entry has no activity class. Only its package, name and drawable id take part in
        // matching, as searchPkg compares package or name.
        defaultApps.add(new AppInfo("Contacts", "com.android.contacts", null, R.drawable.phonecontact));
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            AppInfo app = new AppInfo(info.loadLabel(pm).toString(), info.activityInfo.packageName, info.activityInfo.name, 0);
            apps.add(app);
            // The cache key is the activity class name followed by the label, for example
            // com.example.mail.MailActivityMail, which is the reverse order of the
            // label-plus-package key used for Picasso Uris.
            Utilities.appIcons.put(app.activityInfo + app.appname, info.loadIcon(pm));
        }
        RecyclerView allApps = findViewById(R.id.all_apps);
        allApps.setLayoutManager(new GridLayoutManager(this, 4));
        allApps.setAdapter(new AllAppAdapter(this, apps, defaultApps));
        searchList = findViewById(R.id.search_list);
        recentList = findViewById(R.id.recent_list);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the whole search. An empty text matches every app, because
                // contains("") is true, and it turns the LIKE pattern into %%.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The result of this request is not handled here. search checks the permission on every
        // call, so a grant takes effect at the next text change.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is built on each resume, so the list always reflects the rows saved since
        // the last visit.
        recentList.setAdapter(new RecentAppAdapter(this, RecentAppPackageTable.recent(this), defaultApps));
    }

    /* Lists the apps whose name contains the text, then the contacts whose name contains it. */
    private void search(String text) {
        List<GoogleSearchRecent> results = new ArrayList<>();
        for (AppInfo app : apps) {
            // Both sides are lowercased, so the text MA matches Mail and Maps.
            if (app.appname.toLowerCase().contains(text.toLowerCase()))
                results.add(new GoogleSearchRecent(app.appname, app.pname, app.activityInfo, "", 0));
        }
        // Without the permission, the result holds apps only.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // The text is bound as a query argument with % on both sides rather than spliced into
            // SQL. try-with-resources skips close when the cursor is null.
            try (Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                    Phone.DISPLAY_NAME + " LIKE ?", new String[]{"%" + text + "%"}, null)) {
                // Columns 0, 1 and 2 follow the projection above: contact id, display name and
                // number. Contact rows carry an empty pname, and app rows carry an empty number.
                while (cursor != null && cursor.moveToNext())
                    results.add(new GoogleSearchRecent(cursor.getString(1), "", "", cursor.getString(2), cursor.getLong(0)));
            }
        }
        searchList.setAdapter(new GoogleAppAdapter(this, results, defaultApps));
    }

    /* Starts the app's activity and records it as recent. */
    public void onItemClickListener(Attributes attributes, String s) {
        // The intent names an explicit component from the package and activity class. It carries
        // FLAG_ACTIVITY_NEW_TASK so the app starts in its own task.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(attributes.pname, attributes.activityInfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The launch is saved after it starts. The recent list shows it only after the next
        // onResume.
        RecentAppPackageTable.save(this, attributes);
    }

    public void showAllAppPopup(View view, final Attributes attributes) {
        PopupMenu popup = new PopupMenu(this, view);
        // Item ids 0 and 1 drive the listener below: id 0 opens the app details, and any other id
        // asks to uninstall.
        popup.getMenu().add(0, 0, 0, R.string.app_info);
        popup.getMenu().add(0, 1, 1, R.string.uninstall);
        popup.setOnMenuItemClickListener(item -> {
            String action = item.getItemId() == 0 ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : Intent.ACTION_DELETE;
            // For Mail the data Uri is package:com.example.mail.
            startActivity(new Intent(action, Uri.parse("package:" + attributes.pname)));
            return true;
        });
        popup.show();
    }
}

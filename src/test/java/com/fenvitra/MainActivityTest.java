/*
 * Drives MainActivity under Robolectric with three launcher apps, Mail, Maps and Contacts,
 * registered in the shadow package manager before each activity is built, because onCreate reads
 * the app list once. row runs pending main-thread work and then finds a laid-out child by its
 * text. awaitIcon polls until Picasso's icon arrives, and started takes the next launched
 * component. The tests cover grid icons and view reuse, launching, recent-list order and
 * deduplication, the long-press menu, and search with and without contact permission.
 */
package com.fenvitra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvitra.stubs.ContactsStubProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.MailActivity");
    private static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.MapsActivity");
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        addApp(MAIL, "Mail");
        addApp(MAPS, "Maps");
        // The package matches the bundled default entry, so this row should show the packaged
        // drawable.
        addApp(new ComponentName("com.android.contacts", "com.android.contacts.People"), "Contacts");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void addApp(ComponentName component, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // queryIntentActivities finds the activity only once it also has a MAIN and LAUNCHER
        // intent filter.
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    private View row(int listId, int textId, String text) {
        // Idling lets layout and posted work finish first. Only laid-out children are searched, so
        // a row scrolled off screen raises the AssertionError.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(textId)).getText()))
                return list.getChildAt(i);
        }
        throw new AssertionError(text + " is not listed");
    }

    /* Picasso delivers a loaded icon after a delay. */
    private void awaitIcon(View row) throws InterruptedException {
        ImageView icon = row.findViewById(R.id.app_icon);
        // Up to 100 tries of 50 ms, about five seconds, in real time, because the icon is made off
        // the main thread and delivered through the main looper.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(icon.getDrawable());
    }

    private ComponentName started() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch.
        return shadowOf(activity).getNextStartedActivity().getComponent();
    }

    @Test
    public void gridShowsLauncherAppsWithBundledOrLoadedIcons() throws Exception {
        View contacts = row(R.id.all_apps, R.id.app_name, "Contacts").findViewById(R.id.app_icon);
        // Contacts gets its bundled drawable as the background rather than a loaded image.
        assertEquals(R.drawable.phonecontact, shadowOf(contacts.getBackground()).getCreatedFromResId());
        awaitIcon(row(R.id.all_apps, R.id.app_name, "Mail"));
        // Fifty more apps make 53 grid entries, which is enough to force scrolling and view reuse.
        for (int i = 0; i < 50; i++) addApp(new ComponentName("p" + i, "p.A"), "A" + i);
        // A new activity is needed because the grid's app list is read only in onCreate.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.all_apps);
        // Scrolling to the last entry and back sends the Contacts row through a reused view.
        grid.scrollToPosition(52);
        row(R.id.all_apps, R.id.app_name, "A49");
        grid.scrollToPosition(0);
        // The wait lets any late icon delivery land before checking that the reused Contacts view
        // holds no loaded image.
        Thread.sleep(500);
        assertNull(((ImageView) row(R.id.all_apps, R.id.app_name, "Contacts").findViewById(R.id.app_icon)).getDrawable());
    }

    @Test
    public void clickOnGridRowLaunchesTheApp() {
        row(R.id.all_apps, R.id.app_name, "Mail").performClick();
        assertEquals(MAIL, started());
    }

    @Test
    public void recentListShowsLaunchedAppsLatestFirstOnce() throws Exception {
        // Clicks on Mail, Maps, Mail and Contacts should leave the rows Contacts, Mail, Maps. That
        // is three rows, because the repeated Mail launch replaces its earlier row.
        row(R.id.all_apps, R.id.app_name, "Mail").performClick();
        row(R.id.all_apps, R.id.app_name, "Maps").performClick();
        row(R.id.all_apps, R.id.app_name, "Mail").performClick();
        row(R.id.all_apps, R.id.app_name, "Contacts").performClick();
        // Pausing and resuming runs onResume, which rebuilds the recent list from the table.
        controller.pause().resume();
        ListView recent = activity.findViewById(R.id.recent_list);
        awaitIcon(row(R.id.recent_list, R.id.app_name, "Maps"));
        assertEquals(3, recent.getChildCount());
        assertEquals("Mail", ((TextView) recent.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        ImageView contacts = recent.getChildAt(0).findViewById(R.id.app_icon);
        assertEquals(R.drawable.phonecontact, shadowOf(contacts.getBackground()).getCreatedFromResId());
        // After the wait, Contacts should still show only its bundled background, with no Picasso
        // image.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(contacts.getDrawable());
        // Earlier clicks queued launches, so they are cleared to let started return the Maps
        // launch.
        shadowOf(activity).clearNextStartedActivities();
        row(R.id.recent_list, R.id.app_name, "Maps").performClick();
        assertEquals(MAPS, started());
    }

    @Test
    public void longClickOffersAppInfoAndUninstall() {
        row(R.id.all_apps, R.id.app_name, "Mail").performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("App info", popup.getMenu().getItem(0).getTitle().toString());
        // performIdentifierAction runs the popup's item listener as a tap would.
        popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.mail", info.getDataString());
        assertEquals("Uninstall", popup.getMenu().getItem(1).getTitle().toString());
        popup.getMenu().performIdentifierAction(popup.getMenu().getItem(1).getItemId(), 0);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());
    }

    @Test
    public void searchListsMatchingAppsThenContactsOnceAllowed() {
        ContentValues contact = new ContentValues();
        contact.put(Phone.CONTACT_ID, 7);
        contact.put(Phone.DISPLAY_NAME, "Mary Major");
        contact.put(Phone.NUMBER, "555-0100");
        // The contact is inserted into ContactsStubProvider, registered under the contacts
        // authority, so the activity's query reads it.
        Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY).insert(Phone.CONTENT_URI, contact);
        EditText search = activity.findViewById(R.id.search);
        // Contact permission is not granted yet, so only Mail and Maps match, which gives two
        // rows.
        search.setText("MA");
        ImageView maps = row(R.id.search_list, R.id.search_detail, "Maps").findViewById(R.id.a_saerch);
        assertNotNull(maps.getDrawable());
        assertEquals(2, ((ListView) activity.findViewById(R.id.search_list)).getChildCount());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Changing the text reruns search now that permission is granted. Mail, Maps and Mary
        // Major match, since SQLite LIKE ignores case for ASCII.
        search.setText("ma");
        row(R.id.search_list, R.id.search_detail, "555-0100").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The contact row opens the contact by its id, 7.
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/7", open.getDataString());
        row(R.id.search_list, R.id.search_detail, "Maps").performClick();
        assertEquals(MAPS, started());
        ListView list = activity.findViewById(R.id.search_list);
        // Position 2 is the contact row, rendered into Maps's old view, so the app icon must not
        // carry over.
        View recycled = list.getAdapter().getView(2, list.getChildAt(1), list);
        assertNull(((ImageView) recycled.findViewById(R.id.a_saerch)).getDrawable());
    }
}

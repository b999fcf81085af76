/*
 * Robolectric UI tests for lamp sharing. Each test seeds SdkCloud with two accounts and one lamp,
 * then drives either the sharing list reached from the settings tab or the per-lamp manager
 * screen. Assertions compare rendered rows, toasts and dialogs with the shares SdkCloud records.
 * openSharing logs in as alice and navigates to the list. manage builds the manager activity from
 * the intent the list fired, so a test can pause and resume it through back to make it reread the
 * shares. The view helpers search the decor view depth first, so every index counts matching views
 * in tree order.
 */
package com.zaldadex.zaldadex.activity.sharingdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldadex.zaldadex.AppTest;
import com.zaldadex.zaldadex.R;
import com.zaldadex.zaldadex.base.AppState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import standin.SdkCloud;

/** The sharing screens from the settings tab, against the SDK stand-in's sharing. */
public class SharingTest extends AppTest {
    private static final String PHONE = "13800001111";
    /**
     * alice and bob hold the user ids returned by addUser, and did holds the lamp's id. All three
     * are rebuilt before every test.
     */
    private String alice, bob, did;

    /**
     * Runs before each test, so every test starts with two fresh accounts and one unbound lamp.
     * Binding is left to each test.
     */
    @Before
    public void accountsAndLamp() {
        alice = SdkCloud.addUser("alice@example.com", "secret1");
        // bob signs up with the phone number, so shares addressed to PHONE reach bob, and the rows
        // list him by that number.
        bob = SdkCloud.addUser(PHONE, "secret2");
        did = SdkCloud.makeLamp("b25ca9d0110e4278b368d437267821a0", "AA:BB:CC:00:11:22", "lamp_tem", "1.0", "1.0", true);
    }

    @Test
    public void invitationFromAnotherAccountShowsWithItsTimeAndState() throws Exception {
        // bob owns the lamp here, so the invitation reaches alice and shows on her Invited tab
        // rather than among her own shares.
        SdkCloud.bind(did, bob);
        TimeZone zone = TimeZone.getDefault();
        // The default zone is pinned so that now() formats the same wall clock the screen prints.
        // The finally block restores it so later tests see the usual zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            // Taken before sharing. The row's stamp may fall in this minute or in the one current
            // at assertion time, so the check below accepts either.
            String before = now();
            SdkCloud.share(SdkCloud.tokenOf(bob), did, "alice@example.com");
            // A second lamp gets its own invitation, which is then expired, so the Invited list
            // holds one waiting row and one expired row.
            String expired = SdkCloud.makeLamp("c25ca9d0110e4278b368d437267821a0", "AA:BB:CC:00:11:33", "lamp_tem", "1.0", "1.0", true);
            SdkCloud.bind(expired, bob);
            SdkCloud.share(SdkCloud.tokenOf(bob), expired, "alice@example.com");
            SdkCloud.expireInvitations(expired);
            SharedDeviceListAcitivity sharing = openSharing();
            withText(sharing, "Invited").performClick();
            settle();
            // Index 1 picks the second ListView in the decor tree, the Invited tab's list. Index 0
            // is the lamps list.
            String row = ((TextView) list(sharing, ListView.class, 1).getChildAt(0)).getText().toString();
            // The row reads account, newline, then a yyyy-MM-dd HH:mm stamp. A share made at
            // 10:59:59 can be shown when now() already says 11:00, so both minutes pass.
            assertTrue(row, row.startsWith(PHONE + "\n" + before) || row.startsWith(PHONE + "\n" + now()));
            assertTrue(row, row.endsWith("Waiting"));
            row = ((TextView) list(sharing, ListView.class, 1).getChildAt(1)).getText().toString();
            assertTrue(row, row.endsWith("Expired"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutLampsOrInvitationsBothTabsSaySo() throws Exception {
        SharedDeviceListAcitivity sharing = openSharing();
        // With nothing bound and nothing shared, each tab shows its own empty-state text instead
        // of a list.
        assertTrue(withText(sharing, "No lamp yet").isShown());
        withText(sharing, "Invited").performClick();
        settle();
        assertTrue(withText(sharing, "No users yet").isShown());
    }

    @Test
    public void shareMyLampWithAnotherAccount() throws Exception {
        SdkCloud.bind(did, alice);
        ActivityController<SharedDeviceManagerActivity> manager = manage();
        SharedDeviceManagerActivity screen = manager.get();
        assertTrue(withText(screen, "lamp_tem has not been shared yet").isShown());
        click(screen, R.id.addshared);
        addSharedActivity add = next(screen, addSharedActivity.class);
        type(add, R.id.et_account, PHONE);
        click(add, R.id.btn_share);
        settle();
        assertEquals("Invitation sent", toast());
        assertTrue(add.isFinishing());
        // The manager only shows the new share after a pause and resume, which stands for coming
        // back from the add screen.
        back(manager);
        assertEquals(PHONE + " Waiting", row(screen, R.id.fl_shared_by_me, 0));
        // bob accepts. The 1 asserts that exactly the one waiting invitation was answered. The row
        // changes to Accepted only after another resume.
        assertEquals(1, SdkCloud.answerShares(bob, did, true));
        back(manager);
        assertEquals(PHONE + " Accepted", row(screen, R.id.fl_shared_by_me, 0));
    }

    @Test
    public void addSharedRefusesAnEmptyOrUnknownAccount() throws Exception {
        SdkCloud.bind(did, alice);
        SharedDeviceManagerActivity screen = manage().get();
        click(screen, R.id.addshared);
        addSharedActivity add = next(screen, addSharedActivity.class);
        // An empty account is refused at once with a toast, with no settle needed and no
        // invitation sent.
        click(add, R.id.btn_share);
        assertEquals("Enter a user name", toast());
        type(add, R.id.et_account, "nobody@example.com");
        click(add, R.id.btn_share);
        settle();
        assertEquals("No account has this name", toast());
        // After either refusal the add screen stays open so the account can be corrected.
        assertFalse(add.isFinishing());
    }

    @Test
    public void refusedShareIsSharedAgainOrDeleted() throws Exception {
        SdkCloud.bind(did, alice);
        SdkCloud.share(SdkCloud.tokenOf(alice), did, PHONE);
        SdkCloud.answerShares(bob, did, false);
        ActivityController<SharedDeviceManagerActivity> manager = manage();
        SharedDeviceManagerActivity screen = manager.get();
        assertEquals(PHONE + " Refused", row(screen, R.id.fl_shared_by_me, 0));
        // On a refused row, delete2 shares again and turns the row back to Waiting. delete3
        // removes the share outright.
        rowView(screen, R.id.fl_shared_by_me, 0).findViewById(R.id.delete2).performClick();
        settle();
        assertEquals(PHONE + " Waiting", row(screen, R.id.fl_shared_by_me, 0));
        // bob refuses once more, so after the resume the row is back to Refused before delete3 is
        // tapped.
        assertEquals(1, SdkCloud.answerShares(bob, did, false));
        back(manager);
        rowView(screen, R.id.fl_shared_by_me, 0).findViewById(R.id.delete3).performClick();
        settle();
        // Deleting the only share empties the list, and the "not shared yet" text takes its place.
        assertEquals(0, list(screen.findViewById(R.id.fl_shared_by_me), ListView.class, 0).getCount());
        assertTrue(withText(screen, "lamp_tem has not been shared yet").isShown());
    }

    @Test
    public void waitingShareIsCancelledAfterConfirming() throws Exception {
        SdkCloud.bind(did, alice);
        SdkCloud.share(SdkCloud.tokenOf(alice), did, PHONE);
        SharedDeviceManagerActivity screen = manage().get();
        // On a waiting row, delete2 cancels the share, but only after the confirm dialog is
        // accepted.
        rowView(screen, R.id.fl_shared_by_me, 0).findViewById(R.id.delete2).performClick();
        confirm("Remove " + PHONE + " from this lamp?");
        assertEquals(PHONE + " Cancelled", row(screen, R.id.fl_shared_by_me, 0));
        // 0 answered shows that the cancelled invitation can no longer be accepted by bob.
        assertEquals(0, SdkCloud.answerShares(bob, did, true));
    }

    @Test
    public void invitationPastItsExpiryShowsExpired() throws Exception {
        SdkCloud.bind(did, alice);
        SdkCloud.share(SdkCloud.tokenOf(alice), did, PHONE);
        SdkCloud.expireInvitations(did);
        SharedDeviceManagerActivity screen = manage().get();
        assertEquals(PHONE + " Expired", row(screen, R.id.fl_shared_by_me, 0));
        // Once expired, the row's delete2 button is relabelled so that it offers to share again.
        assertEquals("Share again", text(rowView(screen, R.id.fl_shared_by_me, 0), R.id.delete2name));
    }

    @Test
    public void renamingAShareSendsTheNameAndLeavesRenameMode() throws Exception {
        SdkCloud.bind(did, alice);
        SdkCloud.share(SdkCloud.tokenOf(alice), did, PHONE);
        SharedDeviceManagerActivity screen = manage().get();
        // Rename mode shows rlCancel. A row click then opens a remark dialog prefilled with the
        // account.
        click(screen, R.id.rename);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlCancel).getVisibility());
        ListView shares = list(screen.findViewById(R.id.fl_shared_by_me), ListView.class, 0);
        shares.performItemClick(shares.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.getWindow().findViewById(R.id.remarkname);
        assertEquals(PHONE, name.getText().toString());
        name.setText("Bob");
        dialog.getWindow().findViewById(R.id.llSure).performClick();
        settle();
        // The new name is checked on AppState.shares, the app's shared state, rather than on
        // screen.
        assertEquals("Bob", AppState.shares.get(0).f().d());
        assertEquals(View.GONE, screen.findViewById(R.id.rlCancel).getVisibility());
        // Confirming the name leaves rename mode, which hides rlCancel and brings back the row's
        // status text.
        assertEquals(View.VISIBLE, rowView(screen, R.id.fl_shared_by_me, 0).findViewById(R.id.tvDeviceStatus).getVisibility());
    }

    @Test
    public void guestWhoAcceptedIsListedAndRemoved() throws Exception {
        SdkCloud.bind(did, alice);
        SdkCloud.share(SdkCloud.tokenOf(alice), did, PHONE);
        SdkCloud.answerShares(bob, did, true);
        SharedDeviceManagerActivity screen = manage().get();
        View guest = rowView(screen, R.id.fl_shared_users, 0);
        assertEquals(PHONE, text(guest, R.id.tvDeviceName));
        // tvDeviceMac on a guest row carries a yyyy-MM-dd HH:mm:ss stamp, checked only for its
        // shape because its value depends on the clock.
        assertTrue(text(guest, R.id.tvDeviceMac).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        guest.findViewById(R.id.delete2name).performClick();
        confirm("Remove " + PHONE + " from this lamp?");
        // Removing the guest unbinds the lamp from bob's account in SdkCloud and empties the guest
        // list.
        assertFalse(SdkCloud.boundDids(bob).contains(did));
        assertEquals(0, list(screen.findViewById(R.id.fl_shared_users), ListView.class, 0).getCount());
    }

    /** Logs in as alice, opens the settings tab and its sharing row. */
    private static SharedDeviceListAcitivity openSharing() throws Exception {
        Activity main = logIn("alice@example.com", "secret1");
        click(main, R.id.rl_nav_setting);
        Activity settings = tab(main, "C");
        ((View) withText(settings, "Device sharing").getParent()).performClick();
        SharedDeviceListAcitivity sharing = next(settings, SharedDeviceListAcitivity.class);
        settle();
        return sharing;
    }

    /** Taps the lamp in the "shared" tab: its sharing screen, which a test can leave and come back to. */
    private ActivityController<SharedDeviceManagerActivity> manage() throws Exception {
        SharedDeviceListAcitivity sharing = openSharing();
        ListView lamps = list(sharing, ListView.class, 0);
        lamps.performItemClick(lamps.getChildAt(0), 0, 0);
        // The started intent is captured instead of being run, so the test builds the activity
        // with a controller it can pause and resume. The deviceid extra must name the tapped lamp.
        Intent intent = shadowOf(sharing).getNextStartedActivity();
        assertEquals(did, intent.getStringExtra("deviceid"));
        ActivityController<SharedDeviceManagerActivity> manager =
                Robolectric.buildActivity(SharedDeviceManagerActivity.class, intent).setup();
        settle();
        return manager;
    }

    private static void back(ActivityController<?> screen) {
        // Pause then resume stands for leaving the screen and coming back. settle lets the
        // reload's callbacks finish before any assertion.
        screen.pause().resume();
        settle();
    }

    private static void confirm(String prompt) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt is compared before tapping llSure, so an unexpected dialog fails the test
        // instead of being confirmed.
        assertEquals(prompt, ((TextView) dialog.getWindow().findViewById(R.id.tv_prompt)).getText().toString());
        dialog.getWindow().findViewById(R.id.llSure).performClick();
        settle();
    }

    private static String now() {
        // Minute precision matches the invitation rows. Locale.US keeps the digits ASCII whatever
        // the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static View rowView(Activity screen, int fragment, int position) {
        // The fragment container is searched for its first ListView, and the row is taken by
        // position among that list's laid-out children.
        return list(screen.findViewById(fragment), ListView.class, 0).getChildAt(position);
    }

    /** A share row: name and state. */
    private static String row(Activity screen, int fragment, int position) {
        View row = rowView(screen, fragment, position);
        return text(row, R.id.tvDeviceName) + " " + text(row, R.id.tvDeviceStatus);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View withText(Activity screen, String text) {
        // new int[1] starts the counter at 0, so the first TextView whose text equals the given
        // string is returned.
        return find(screen.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), new int[1]);
    }

    private static <T extends View> T list(Activity screen, Class<T> type, int index) {
        return list(screen.getWindow().getDecorView(), type, index);
    }

    private static <T extends View> T list(View root, Class<T> type, int index) {
        // The index goes in a one-element array so that all recursive calls share and decrement a
        // single counter.
        return type.cast(find(root, type::isInstance, new int[]{index}));
    }

    /** The index-th view (depth first) that matches. */
    private static View find(View view, java.util.function.Predicate<View> match, int[] index) {
        // The counter drops only on matching views, and the old value is compared. For index 1,
        // the first match compares 1 with 0, fails and leaves 0. The second match compares 0 with
        // 0 and is returned.
        if (match.test(view) && index[0]-- == 0) {
            return view;
        }
        // Leaves skip the loop and return null. The first non-null result from a child ends the
        // search, so a later subtree is never visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match, index);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

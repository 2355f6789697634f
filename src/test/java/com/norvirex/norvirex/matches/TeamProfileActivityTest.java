package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import app.barcode.ui.TeamSelectionScanFragment;
import app.norvirex.playerselect.AddPlayerFragment;
import app.norvirex.playerselect.InvitePlayerFragment;
import app.util.AESUtils;
import com.google.android.gms.vision.barcode.Barcode;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKtTest;

/**
 * From an own team's profile (My Cricket, teams) the grid's add cell opens the add-player screen; a player
 * found by mobile and a new one named there join the team, a number too short is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    static List<String> names(List<?> players) {
        List<String> names = new ArrayList<>();
        for (Object player : players) names.add(((Player) player).getName());
        return names;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp") // a phone: the add page's list has room under the tabs
    public void playersFoundByMobileAndNewOnesJoinTheTeam() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        TeamScreens.ownTeam(standIn, "Riverside Rangers");
        NewsFeedActivity home = TeamScreens.home();
        MyTeamsFragment myTeams = TeamScreens.teamsPage(home, 0, "Riverside Rangers");
        TeamScreens.tap(myTeams.mRecyclerView, TeamScreens.teamNames(myTeams).indexOf("Riverside Rangers"), 0);
        TeamProfileActivity profile = TeamScreens.next(home, TeamProfileActivity.class);
        TeamScreens.waitFor("the team's grid", () -> profile.playerFragment.playerAdapter != null);

        TeamScreens.tap(profile.playerFragment.recyclerView, 0, 0);
        ShadowActivity.IntentForResult adding = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(AddPlayerActivity.class.getName(), adding.intent.getComponent().getClassName());
        AddPlayerActivity adder = Robolectric.buildActivity(AddPlayerActivity.class, adding.intent).setup().get();
        AddPlayerFragment add = null;
        for (Fragment page : adder.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddPlayerFragment) add = (AddPlayerFragment) page;
        }
        EditText number = add.requireView().findViewById(R.id.edtNumber);
        number.setText("98000");
        add.requireView().findViewById(R.id.btnFind).performClick();
        assertNull(add.getPlayerAdapter());
        number.setText("9800000013");
        add.requireView().findViewById(R.id.btnFind).performClick();
        AddPlayerFragment adding1 = add;
        TeamScreens.waitFor("the player found", () -> adding1.getPlayerAdapter() != null);
        assertEquals(List.of("Sam Carter"), names(add.getPlayerAdapter().getData()));
        number.setText("9811112222");
        add.requireView().findViewById(R.id.btnFind).performClick();
        TeamScreens.waitFor("a new player's row", () -> adding1.getNewPlayerAdapter() != null);
        androidx.recyclerview.widget.RecyclerView newRows = add.requireView().findViewById(R.id.rvNewPlayerList);
        TeamScreens.tap(newRows, 0, 0);
        ((EditText) newRows.getLayoutManager().findViewByPosition(0).findViewById(R.id.etPlayerName)).setText("Kiran Shah");
        TeamScreens.tap(newRows, 0, R.id.btnAdd);
        TeamScreens.waitFor("the new player", () -> names(adding1.getPlayerAdapter().getData()).contains("Kiran Shah"));
        add.requireView().findViewById(R.id.btnAddAll).performClick();
        assertTrue(adder.isFinishing());

        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(adder).getResultIntent());
        TeamScreens.waitFor("the grid's new players", () -> names(profile.playerFragment.playerAdapter.getData()).containsAll(List.of("Sam Carter", "Kiran Shah")));
        TeamProfileActivity again = Robolectric.buildActivity(TeamProfileActivity.class, profile.getIntent()).setup().get();
        TeamScreens.waitFor("the team's players", () -> again.players.size() == 2);
        assertTrue(names(again.players).containsAll(List.of("Sam Carter", "Kiran Shah")));
    }

    /** The page of a type of the add-player screen (or of the scanner). */
    static <T> T page(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        return null;
    }

    /**
     * The other ways: the invite page shares the team's invitation link; a phone contact picked on the add page
     * is found by its number, a player's scanned tag opens the profile that adds the player, and one of the user's own players is verified
     * and added; all join the team.
     */
    @Test
    public void playersFromAContactATagAndMyPlayersJoinTheTeam() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        String teamId = TeamScreens.ownTeam(standIn, "Lakeside Lions").get("id").getAsString();
        NewsFeedActivity home = TeamScreens.home();
        MyTeamsFragment myTeams = TeamScreens.teamsPage(home, 0, "Lakeside Lions");
        TeamScreens.tap(myTeams.mRecyclerView, TeamScreens.teamNames(myTeams).indexOf("Lakeside Lions"), 0);
        TeamProfileActivity profile = TeamScreens.next(home, TeamProfileActivity.class);
        TeamScreens.waitFor("the team's grid", () -> profile.playerFragment.playerAdapter != null);

        TeamScreens.tap(profile.playerFragment.recyclerView, 0, 0);
        ShadowActivity.IntentForResult adding = shadowOf(profile).getNextStartedActivityForResult();
        AddPlayerActivity adder = Robolectric.buildActivity(AddPlayerActivity.class, adding.intent).setup().get();
        page(adder, InvitePlayerFragment.class).requireView().findViewById(R.id.btnInviteViaLink).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ViewGroup) page(adder, ShareBottomSheetFragment.class).requireView()).getChildAt(1).performClick();
        Intent shared = shadowOf(adder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://sportsapp.example/invite-team/" + AESUtils.encrypt(teamId) + "/"));

        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new UserProfileActivityKtTest.PhoneContacts() {
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[] {"+91 98000-00013", "Sam Carter", "7"});
                return cursor;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddPlayerFragment add = page(adder, AddPlayerFragment.class);
        add.requireView().findViewById(R.id.btnAddFromContact).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(adder).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picking.intent.getAction());
        shadowOf(adder).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        TeamScreens.waitFor("the contact's player", () -> add.getPlayerAdapter() != null);
        assertEquals(List.of("Sam Carter"), names(add.getPlayerAdapter().getData()));
        add.requireView().findViewById(R.id.btnAddAll).performClick();
        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(adder).getResultIntent());
        TeamScreens.waitFor("the contact in the grid", () -> names(profile.playerFragment.playerAdapter.getData()).contains("Sam Carter"));

        TeamScreens.tap(profile.playerFragment.recyclerView, 0, 0);
        ShadowActivity.IntentForResult addingAgain = shadowOf(profile).getNextStartedActivityForResult();
        AddPlayerActivity adder2 = Robolectric.buildActivity(AddPlayerActivity.class, addingAgain.intent).setup().get();
        page(adder2, AddOrSearchPlayerFragment.class).btnScanCode.performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(adder2).getNextStartedActivityForResult();
        BarcodeScannerActivityKt scanner = TeamScreens.next(adder2, BarcodeScannerActivityKt.class);
        Barcode tag = new Barcode();
        tag.rawValue = "https://scorebook.example/tour/12";
        page(scanner, TeamSelectionScanFragment.class).onBarcodeDetected(tag);
        assertFalse(scanner.isFinishing());
        tag.rawValue = "https://scorebook.example/player-profile/12/Dev-Nair";
        page(scanner, TeamSelectionScanFragment.class).onBarcodeDetected(tag);
        assertTrue(scanner.isFinishing());
        PlayerProfileActivity player = TeamScreens.next(scanner, PlayerProfileActivity.class);
        TeamScreens.waitFor("the scanned player", () -> player.playerJson != null);
        player.btnAdd.performClick();
        shadowOf(adder2).receiveResult(scanning.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        assertTrue(adder2.isFinishing());
        shadowOf(profile).receiveResult(addingAgain.intent, Activity.RESULT_OK, shadowOf(adder2).getResultIntent());
        TeamScreens.waitFor("the scanned player in the grid", () -> names(profile.playerFragment.playerAdapter.getData()).contains("Dev Nair"));

        // my players: those of the user's other team, searched by name, verified by the last digits of their number
        TeamScreens.tap(profile.playerFragment.recyclerView, 0, 0);
        ShadowActivity.IntentForResult addingMine = shadowOf(profile).getNextStartedActivityForResult();
        AddPlayerActivity adder3 = Robolectric.buildActivity(AddPlayerActivity.class, addingMine.intent).setup().get();
        MyPlayerFragment mine = page(adder3, MyPlayerFragment.class);
        TeamScreens.waitFor("my players", () -> mine.adapter != null);
        assertTrue(names(mine.adapter.getData()).containsAll(List.of("Arjun Mehta", "Ravi Kumar", "Ravi Menon")));
        mine.edtSearch.setText("menon");
        TeamScreens.waitFor("the players found", () -> mine.searchAdapter != null);
        assertEquals(List.of("Ravi Menon"), names(mine.searchAdapter.getData()));
        TeamScreens.tap(mine.mRecyclerViewSearch, 0, 0);
        com.norvirex.norvirex.search.AddPlayerVerificationFragment verify = (com.norvirex.norvirex.search.AddPlayerVerificationFragment)
                mine.getChildFragmentManager().findFragmentByTag(adder3.getString(R.string.verify));
        verify.etCode.setText("12345");
        verify.btnVerify.performClick();
        assertNull(mine.searchAdapter.selectedPlayer);
        verify.etCode.setText("00122");
        verify.btnVerify.performClick();
        mine.btnAddPlayer.performClick();
        shadowOf(profile).receiveResult(addingMine.intent, Activity.RESULT_OK, shadowOf(adder3).getResultIntent());
        TeamScreens.waitFor("my player in the grid", () -> names(profile.playerFragment.playerAdapter.getData()).contains("Ravi Menon"));

        TeamProfileActivity again = Robolectric.buildActivity(TeamProfileActivity.class, profile.getIntent()).setup().get();
        TeamScreens.waitFor("the team's players", () -> again.players.size() == 3);
        assertTrue(names(again.players).containsAll(List.of("Sam Carter", "Dev Nair", "Ravi Menon")));
    }
}

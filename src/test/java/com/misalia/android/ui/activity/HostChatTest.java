package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.android.R;
import com.misalia.android.ui.player.sticker.StickerToSellUiObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The party player's chat: the party's events as messages, the host's heart reactions, typed messages
 * and stickers (the picker lists the built-in ones and the backend's; coins come from the invite reward).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostChatTest {

    @Test
    public void theChatFollowsThePartyAndTakesTheHostsHeartMessageAndSticker() throws Exception {
        PartyPlayerActivity player = HostRoute.hostParty();
        HostRoute.playAndQueue(player, "Amber Tide", "Birch Lane");
        View chat = player.findViewById(R.id.fl_chat);

        app.social.party.PartySession session = HostRoute.party(player).getPlayer();
        assertTrue(messages(session).toString(), messages(session).contains("added Amber Tide - Local Band and 2 more songs"));
        assertTrue(messages(session).contains("added Birch Lane - Local Band"));
        assertEquals(messages(session).size(),
                ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.rv_messages)).getAdapter().getItemCount());

        // A heart: press and release the reaction button.
        View heart = chat.findViewById(R.id.ivReaction);
        long down = SystemClock.uptimeMillis();
        heart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        HostRoute.settle(1);
        heart.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        HostRoute.settle(3);
        assertEquals("1", HostRoute.text(player, R.id.tvReaction));

        // The host types a message and sends it: it shows in the chat.
        chat.findViewById(R.id.etMessage).performClick();
        HostRoute.settle(1);
        ((android.widget.EditText) chat.findViewById(R.id.etMessage)).setText("  Welcome to the party  ");
        chat.findViewById(R.id.flSendMessage).performClick();
        HostRoute.settle(3);
        assertTrue(messages(session).toString(), messages(session).contains("Welcome to the party"));
        assertEquals("", HostRoute.text(chat, R.id.etMessage));
        assertEquals(messages(session).size(),
                ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.rv_messages)).getAdapter().getItemCount());

        // The sticker picker lists the built-in stickers and the backend's; with no coins a sticker asks to buy some.
        RecyclerView grid = openStickers(chat);
        Map<String, Integer> stickers = stickers(grid);
        assertTrue(stickers.toString(), stickers.keySet().containsAll(
                java.util.Arrays.asList("microphone", "poop", "champagne", "sunrise", "wave")));
        cell(grid, stickers.get("wave")).itemView.performClick();
        HostRoute.settle(1);
        assertTrue(HostRoute.findText(HostRoute.dialogWith("Get more coins").getWindow().getDecorView(), "Get more coins") != null);
        HostRoute.clickText(HostRoute.dialogWith("Cancel"), "Cancel");
        // The invite reward: invite friends, share the party, and the coins are there.
        HostRoute.clickText(picker, "Get 100 coins");
        HostRoute.settle(1);
        HostRoute.clickText(HostRoute.dialogWith("Invite friends"), "Invite friends");
        HostRoute.settle(2);
        ShadowActivity.IntentForResult share = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(SharePartyActivity.class.getName(), share.intent.getComponent().getClassName());
        shadowOf(player).receiveResult(share.intent, android.app.Activity.RESULT_OK, null);
        HostRoute.settle(2);
        assertFalse(picker.isShowing());
        // The backend's sticker is sent: its message shows in the chat and the party counts it.
        grid = openStickers(chat);
        // The reward is the party's once: the sheet, made anew, offers no more.
        assertTrue(HostRoute.findText(picker.getWindow().getDecorView(), "100 coins") != null
                && HostRoute.findText(picker.getWindow().getDecorView(), "Get more coins") != null);
        cell(grid, stickers.get("wave")).itemView.performClick();
        // The party screen is in front: the sticker pops over it.
        android.view.ViewGroup popped = player.findViewById(R.id.sticker_foreground_id);
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            shown = popped.getChildCount() > 0;
        }
        assertTrue(shown);
        HostRoute.settle(3);
        assertTrue(messages(session).toString(), messages(session).contains("sent #thumbnail#"));
        assertEquals("1", HostRoute.text(chat, R.id.tvStickers));
        // A sent sticker starts the cool-down: the sheet counts it down, and a sticker has to wait.
        grid = openStickers(chat);
        assertTrue(HostRoute.text(picker.getWindow().getDecorView(), R.id.tvRemainingCoolDown).endsWith("seconds remaining"));
        cell(grid, stickers.get("microphone")).itemView.performClick();
        HostRoute.settle(1);
        assertTrue(HostRoute.findText(HostRoute.dialogWith("Wait for your next free coin").getWindow().getDecorView(), "Wait for your next free coin") != null);
    }

    private static android.app.Dialog picker;

    private static RecyclerView openStickers(View chat) throws Exception {
        // The sheet is looked for among all shown dialogs: a slow internet warning may show after it.
        for (int i = 0; i < 30; i++) {
            HostRoute.tapAwaySlowInternet();
            if (i % 10 == 0) {
                chat.findViewById(R.id.ivSticker).performClick();
            }
            HostRoute.settle(1);
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog != picker && dialog.isShowing() && dialog.findViewById(R.id.recyclerView) != null) {
                    picker = dialog;
                    HostRoute.settle(2);
                    return picker.findViewById(R.id.recyclerView);
                }
            }
        }
        throw new AssertionError("no sticker sheet; latest dialog: " + ShadowDialog.getLatestDialog());
    }

    /** The picker's stickers by their places in its grid (the sheet shows a few at a time). */
    private static Map<String, Integer> stickers(RecyclerView grid) throws Exception {
        Map<String, Integer> places = new HashMap<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            java.lang.reflect.Field sticker = cell(grid, i).getClass().getDeclaredField("sticker");
            sticker.setAccessible(true);
            places.put(((StickerToSellUiObject) sticker.get(cell(grid, i))).getStickerName(), i);
        }
        return places;
    }

    private static RecyclerView.ViewHolder cell(RecyclerView grid, int place) throws Exception {
        if (grid.findViewHolderForAdapterPosition(place) == null) {
            grid.scrollToPosition(place);
            HostRoute.settle(1);
        }
        return grid.findViewHolderForAdapterPosition(place);
    }

    private static List<String> messages(app.social.party.PartySession session) {
        List<String> messages = new ArrayList<>();
        session.getChatMessageManager().getMessages().forEach(message -> messages.add(message.message()));
        return messages;
    }
}

package com.misalia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.misalia.android.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The party player's chat: the party's events as messages, and the host's heart reactions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostChatTest {

    @Test
    public void theChatFollowsThePartyAndTakesTheHostsHeart() throws Exception {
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
    }

    private static List<String> messages(app.social.party.PartySession session) {
        List<String> messages = new ArrayList<>();
        session.getSessionManager().getMessages().forEach(message -> messages.add(message.message()));
        return messages;
    }
}

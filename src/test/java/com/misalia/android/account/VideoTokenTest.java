/*
 * Checks that the video room provider makes a room for a party and hands out credentials for it.
 * The room is made first, then a token is asked for the same party name, then for a name with no
 * room. Each asynchronous step goes through result, which blocks on Device.await until the future
 * reports back.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.async.Future;
import app.party.video.VideoRoomProvider;
import app.renritor.MakeRenriTorResponse;
import app.renritor.Provider;
import app.renritor.VideoRoomCredentials;
import app.shared.SharedContainerHolder;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTokenTest {

    @Test
    public void theHostMakesThePartysRoomAndAMemberGetsATokenForIt() throws Exception {
        String profileId = Device.start().getObjectId();
        VideoRoomProvider rooms = SharedContainerHolder.sharedContainer().getInstance(VideoRoomProvider.class);
        // The name varies between runs: a nanoTime ending in 123456789 gives 56789, so "V56789".
        String party = "V" + System.nanoTime() % 100000;

        MakeRenriTorResponse made = result(rooms.makeRoom(party, 4));
        assertEquals(Provider.TWILIO, made.getRoom().getProvider());
        assertEquals(4, made.getRoom().getMaxParticipants());
        // The credentials made with the room carry the id of the profile from Device.start.
        assertEquals(profileId, made.getCredentials().getIdentifier());

        VideoRoomCredentials token = result(rooms.getCredentials(party));
        // Only the token's shape is checked: three dot-separated segments.
        assertEquals(3, token.token().split("\\.").length);
        assertTrue(token.expiresOn() > System.currentTimeMillis());
        // This holds whether the call succeeds with null or fails, since result returns null on
        // failure too.
        assertTrue(result(rooms.getCredentials("NOROOM")) == null);
    }

    /**
     * The listener may run on another thread, so the value and flag sit in AtomicReferences.
     * onFailure sets only the flag, so a failed future and a null success both return null.
     */
    private static <T> T result(Future<T> future) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        future.addListener(new Future.Listener<T>() {
            @Override
            public void onSuccess(T result) {
                value.set(result);
                done.set(true);
            }

            @Override
            public void onFailure(Exception error) {
                done.set(true);
            }
        });
        assertTrue(Device.await(done::get));
        return value.get();
    }
}

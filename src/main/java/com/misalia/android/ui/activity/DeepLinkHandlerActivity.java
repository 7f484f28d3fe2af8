/*
 * When the deep link matches, sends the user to the followers list and then closes this routing
 * screen.
 */
package com.misalia.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.common.navigation.TaskStackLauncher;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.home.HomeActivity;

public class DeepLinkHandlerActivity extends AmpBaseActivity {
    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        if (isTargetDeepLink()) {
            Intent intent = PersonListActivity.createFollowersIntent(this).getIntent();

            // A task root has no screen beneath it, so a parent is stacked under the list: home
            // when the party role is NONE, otherwise the current party's player. Inside an
            // existing task, the list is simply started on top.
            if (isTaskRoot()) {
                Intent parentIntent;
                if (partyController.getRole() == PartyRole2.NONE) {
                    parentIntent = HomeActivity.newIntentBuilder(this).getIntent();
                } else {
                    parentIntent = PartyPlayerActivity.buildPartyIntent(this, partyController.observeCurrentParty()).getIntent();
                }

                TaskStackLauncher taskStackLauncher = Navigator.newTaskStackLauncher(this, intent);
                taskStackLauncher.withParentIntent(parentIntent);
                taskStackLauncher.start();
            } else {
                Navigator.newIntentLauncher(this, intent).start();
            }

            // Finishing in both branches keeps this routing screen out of the back stack.
            finish();
        }
    }
}

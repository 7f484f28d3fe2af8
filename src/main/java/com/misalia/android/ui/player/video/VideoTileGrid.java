/*
 * Places one VideoTileView per participant inside a ConstraintLayout, using a hand-built
 * ConstraintSet arrangement for each view count from one to eight. updateParticipants is the entry
 * point. It compares the distinct participants already shown with the new list, clears and
 * rebuilds the tiles when they differ or the debug minimum count has changed, and pads the tiles
 * up to that minimum. It adds the invite view when only one tile exists, picks a layout by view
 * count, and finally renders every tile with its matching participant. The tile list and the
 * stored minimum persist between calls, and updateParticipants and clearTiles are synchronized on
 * the grid. The constructor reads debugSettings right after inject(this), so that injection must
 * fill it in.
 */
package com.misalia.android.ui.player.video;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.misalia.android.AmpApplication;
import com.misalia.android.debug.DebugConfigManager;

import app.async.ImmutableList;
import app.async.Option;

public class VideoTileGrid {
    /**
     * Container for all tile views and the invite view; every layout method clones its constraints
     * and writes them back here.
     */
    private final ConstraintLayout layout;
    /**
     * Handed only to tiles whose participant reports isConnected(); other tiles get no callbacks.
     */
    private final VideoTileView.Callbacks listener;

    /**
     * Tiles in insertion order, which is also their position order in the layouts. An empty list
     * signals that the next update must rebuild the views.
     */
    private ImmutableList<Tile> tiles = ImmutableList.empty();
    /**
     * The minimum used for the last rebuild, kept so hasParticipantsChanged can spot a changed
     * debug setting and force a rebuild.
     */
    private int minParticipants;
    /**
     * Created once and reused across rebuilds; it is never released, only removed from and
     * re-added to the layout.
     */
    private final VideoInviteView inviteView;
    /**
     * Package-private so VideoTileGridInjector can assign it; it supplies the minimum participant
     * count.
     */
    DebugConfigManager debugSettings;

    public VideoTileGrid(ConstraintLayout layout, VideoTileView.Callbacks listener) {
        // Must run before the next line, which dereferences debugSettings.
        AmpApplication.getAppComponent().inject(this);
        minParticipants = debugSettings.getConfig().minChatParticipantCount();
        this.layout = layout;
        this.listener = listener;
        // Gets its id up front so that it can be a constraint target whenever it is shown as the
        // second tile.
        inviteView = new VideoInviteView(layout.getContext());
        setupInviteView();
    }

    /**
     * Builds one tile view, registers it in tiles and adds it to the layout, keeping both in the
     * same order.
     */
    private void addParticipantTile(Participant participant) {
        Option<VideoTileView.Callbacks> callbacks = participant.isConnected()?Option.some(listener):Option.none();
        VideoTileView view = new VideoTileView(layout.getContext(),participant, callbacks);
        // ConstraintSet addresses views by id, so each tile, including repeated copies of one
        // participant, needs its own generated id.
        view.setId(View.generateViewId());
        // In ConstraintLayout a 0 width and height mean match-constraint, so each tile's size
        // comes entirely from the connections made by the layout methods.
        view.setLayoutParams(new ConstraintLayout.LayoutParams(0, 0));
        Tile tile = new Tile(participant, view);
        tiles = tiles.plus(tile);
        layout.addView(view);
    }

    /**
     * Called only while tiles is empty, so tiles.size() after the loop equals the participant
     * count. Example: with a minimum of 4 and participants [A, B], where B is the first connected
     * one, missing is 4 - 2 = 2 and the tiles become [A, B, B, B].
     */
    private void fillTiles(ImmutableList<Participant> participants) {
        // Refreshing the stored minimum here keeps it equal to the value this rebuild used, which
        // hasParticipantsChanged later compares against.
        minParticipants = debugSettings.getConfig().minChatParticipantCount();
        for(Participant participant : participants) addParticipantTile(participant);
        // pad up to the configured minimum with copies of the first connected participant
        int missing = minParticipants - tiles.size();
        // If no participant is connected this is null and no padding happens, whatever the minimum
        // is.
        Participant participant = participants.findFirst(Participant::isConnected).orNull();
        // A non-positive missing count (participants already at or above the minimum) skips
        // padding.
        if (missing > 0 && participant != null) for (int i=0; i<missing;i++) addParticipantTile(participant);
    }

    /**
     * Gives the invite view the same id and match-constraint sizing as a tile; it is attached to
     * the layout only in updateParticipants.
     */
    private  void setupInviteView(){
        inviteView.setId(View.generateViewId());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        inviteView.setLayoutParams(params);
    }

    /**
     * Two rows of four: views 0 to 3 on top, 4 to 7 below. Each row is a horizontal chain from
     * parent start to parent end. Views 0 and 4 form the vertical chain that splits the height,
     * and the other views copy the top and bottom of their row's first view. Needs at least eight
     * views.
     */
    private void applyEightTileLayout(ImmutableList<View> views) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps the constraints of every view this method does not touch, including views
        // left over in the layout.
        constraintSet.clone(layout);

        constraintSet.connect(views.get(0).getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END, views.get(1).getId(), ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        // Together with view 4's top linked to view 0's bottom, this mutual link forms the
        // vertical chain that shares the height between the two rows.
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM, views.get(4).getId(), ConstraintSet.TOP);

        constraintSet.connect(views.get(1).getId(), ConstraintSet.START, views.get(0).getId(), ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END, views.get(2).getId(), ConstraintSet.START);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP, views.get(0).getId(), ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM, views.get(0).getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(2).getId(), ConstraintSet.START, views.get(1).getId(), ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.END, views.get(3).getId(), ConstraintSet.START);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.TOP, views.get(0).getId(), ConstraintSet.TOP);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.BOTTOM, views.get(0).getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(3).getId(), ConstraintSet.START, views.get(2).getId(), ConstraintSet.END);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.TOP, views.get(0).getId(), ConstraintSet.TOP);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.BOTTOM, views.get(0).getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(4).getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.END, views.get(5).getId(), ConstraintSet.START);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.TOP, views.get(0).getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(5).getId(), ConstraintSet.START, views.get(4).getId(), ConstraintSet.END);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.END, views.get(6).getId(), ConstraintSet.START);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.TOP, views.get(4).getId(), ConstraintSet.TOP);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.BOTTOM, views.get(4).getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(6).getId(), ConstraintSet.START, views.get(5).getId(), ConstraintSet.END);
        constraintSet.connect(views.get(6).getId(), ConstraintSet.END, views.get(7).getId(), ConstraintSet.START);
        constraintSet.connect(views.get(6).getId(), ConstraintSet.TOP, views.get(4).getId(), ConstraintSet.TOP);
        constraintSet.connect(views.get(6).getId(), ConstraintSet.BOTTOM, views.get(4).getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(7).getId(), ConstraintSet.START, views.get(6).getId(), ConstraintSet.END);
        constraintSet.connect(views.get(7).getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(views.get(7).getId(), ConstraintSet.TOP, views.get(4).getId(), ConstraintSet.TOP);
        constraintSet.connect(views.get(7).getId(), ConstraintSet.BOTTOM, views.get(4).getId(), ConstraintSet.BOTTOM);
        // Nothing changes on screen until the set is applied to the layout.
        constraintSet.applyTo(layout);
    }

    /**
     * Three tiles on top and two below, so the bottom pair share the full width and come out wider
     * than the top three. Views 0 and 3 carry the vertical chain between the rows. Needs at least
     * five views.
     */
    private void applyFiveTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        //[0] Top Left
        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,views.get(1).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,views.get(3).getId(),ConstraintSet.TOP);
        //[1] Top Middle
        constraintSet.connect(views.get(1).getId(), ConstraintSet.START,views.get(0).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END,views.get(2).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);
        //[2] Top Right
        constraintSet.connect(views.get(2).getId(), ConstraintSet.START,views.get(1).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);

        //[3] Bottom Left
        constraintSet.connect(views.get(3).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.END,views.get(4).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
        //[4] Bottom Right
        constraintSet.connect(views.get(4).getId(), ConstraintSet.START,views.get(3).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.TOP,views.get(3).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.BOTTOM,views.get(3).getId(),ConstraintSet.BOTTOM);
        constraintSet.applyTo(layout);
    }

    /**
     * A 2x2 grid. Unlike the larger layouts, each column forms its own vertical chain, 0 with 2
     * and 1 with 3, instead of aligning to view 0.
     */
    private void applyFourTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        //[0] Top Left
        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,views.get(1).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,views.get(2).getId(),ConstraintSet.TOP);
        //[1] Top Right
        constraintSet.connect(views.get(1).getId(), ConstraintSet.START,views.get(0).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        // View 1 anchors to the parent top rather than to view 0, so the right column is laid out
        // independently of the left.
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM,views.get(3).getId(),ConstraintSet.TOP);
        //[2] Bottom Left
        constraintSet.connect(views.get(2).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.END,views.get(3).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
        //[3] Bottom Right
        constraintSet.connect(views.get(3).getId(), ConstraintSet.START,views.get(2).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.TOP,views.get(1).getId(),ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
        constraintSet.applyTo(layout);
    }

    /**
     * Pins the single view to all four parent edges so it fills the container.
     */
    private void applySingleTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        //[0]
        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
        constraintSet.applyTo(layout);
    }

    /**
     * Four tiles on top and three below. Views 0 and 4 chain vertically, and each row aligns to
     * its first view. Needs at least seven views.
     */
    private void applySevenTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);

        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,views.get(1).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,views.get(4).getId(),ConstraintSet.TOP);

        constraintSet.connect(views.get(1).getId(), ConstraintSet.START,views.get(0).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END,views.get(2).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(2).getId(), ConstraintSet.START,views.get(1).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.END,views.get(3).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(3).getId(), ConstraintSet.START,views.get(2).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(4).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.END,views.get(5).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(5).getId(), ConstraintSet.START,views.get(4).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.END,views.get(6).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.TOP,views.get(4).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.BOTTOM,views.get(4).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(6).getId(), ConstraintSet.START,views.get(5).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(6).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(6).getId(), ConstraintSet.TOP,views.get(4).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(6).getId(), ConstraintSet.BOTTOM,views.get(4).getId(),ConstraintSet.BOTTOM);
        constraintSet.applyTo(layout);
    }

    /**
     * A 3x2 grid: views 0 to 2 on top and 3 to 5 below, with views 0 and 3 carrying the vertical
     * chain. Needs at least six views.
     */
    private void applySixTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);

        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,views.get(1).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,views.get(3).getId(),ConstraintSet.TOP);

        constraintSet.connect(views.get(1).getId(), ConstraintSet.START,views.get(0).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END,views.get(2).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(2).getId(), ConstraintSet.START,views.get(1).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.BOTTOM,views.get(0).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(3).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.END,views.get(4).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(3).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(4).getId(), ConstraintSet.START,views.get(3).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.END,views.get(5).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.TOP,views.get(3).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(4).getId(), ConstraintSet.BOTTOM,views.get(3).getId(),ConstraintSet.BOTTOM);

        constraintSet.connect(views.get(5).getId(), ConstraintSet.START,views.get(4).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.TOP,views.get(3).getId(),ConstraintSet.TOP);
        constraintSet.connect(views.get(5).getId(), ConstraintSet.BOTTOM,views.get(3).getId(),ConstraintSet.BOTTOM);
        constraintSet.applyTo(layout);
    }

    /**
     * Two tiles side by side on top and a third spanning the full width below. Both top views link
     * their bottom to view 2, and view 2 links its top back to view 0.
     */
    private void applyThreeTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        //[0] Top Left
        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,views.get(1).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,views.get(2).getId(),ConstraintSet.TOP);
        //[1] Top Right
        constraintSet.connect(views.get(1).getId(), ConstraintSet.START,views.get(0).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM,views.get(2).getId(),ConstraintSet.TOP);
        //[2] Bottom Center
        constraintSet.setVerticalBias(views.get(2).getId(),0.5f);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.TOP,views.get(0).getId(),ConstraintSet.BOTTOM);
        constraintSet.connect(views.get(2).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);

        constraintSet.applyTo(layout);
    }

    /**
     * Two full-height tiles side by side. This is also the arrangement used for one participant
     * plus the invite view.
     */
    private void applyTwoTileLayout(ImmutableList<View> views){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        //[0] Left
        constraintSet.connect(views.get(0).getId(), ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.END,views.get(1).getId(),ConstraintSet.START);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(0).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);
        //[1] Right
        constraintSet.connect(views.get(1).getId(), ConstraintSet.START,views.get(0).getId(),ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.END,ConstraintSet.PARENT_ID,ConstraintSet.END);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP);
        constraintSet.connect(views.get(1).getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID,ConstraintSet.BOTTOM);

        constraintSet.applyTo(layout);
    }

    /**
     * Empties the layout, releases each tile view and resets tiles, so the next updateParticipants
     * call rebuilds from scratch.
     */
    public synchronized void clearTiles() {
        // Removes the invite view too, without requesting a layout pass. Later updates add it
        // again as needed.
        layout.removeAllViewsInLayout();
        for(Tile t : tiles) t.getView().release();
        tiles = ImmutableList.empty();
    }

    /**
     * Treats the lists as equal only when their sizes match, the configured minimum is unchanged,
     * and every new participant is contained in the old list, using Participant.equals. Example:
     * old [A, B] and new [B, A] give false, so reordering alone causes no rebuild.
     */
    public boolean hasParticipantsChanged(ImmutableList<Participant> oldParticipants,ImmutableList<Participant> newParticipants){
        if (oldParticipants.size() != newParticipants.size()) return true;
        // This local shadows the field; the comparison below checks the current setting against
        // the one stored at the last rebuild.
        int minParticipants = debugSettings.getConfig().minChatParticipantCount();
        if (this.minParticipants != minParticipants) return true;
        for (Participant participant: newParticipants){
            if(!oldParticipants.contains(participant)) return true;
        }
        return false;
    }

    public synchronized void updateParticipants(ImmutableList<Participant> participants) {
        // Deduplicates the tiles' participants, because padding repeats one participant. Example:
        // tiles [A, B, B, B] collapse to [A, B], which matches an unchanged two-entry list, so
        // padding alone does not trigger a rebuild on every update.
        ImmutableList<Participant> shownParticipants = ImmutableList.empty();
        for (Tile t : tiles) {
            if (!shownParticipants.contains(t.getParticipant())) shownParticipants = shownParticipants.plus(t.getParticipant());
        }
        // Clearing empties tiles, which is what sends this call into the rebuild branch below.
        if (hasParticipantsChanged(
                shownParticipants,
                participants)) clearTiles();
        // An empty list leaves the grid empty; if tiles were shown before, the size check above
        // has already cleared them.
        if (participants.isEmpty()) {
            return;
        }
        // When nothing has changed the existing views are kept and only re-rendered below.
        if(tiles.isEmpty()) {
            fillTiles(participants);
            ImmutableList<View> tileViews = tiles.map(Tile::getView);
            // A single tile is paired with the invite view, so the two-tile layout is used instead
            // of the single one.
            if(tileViews.size() == 1){
                tileViews = tileViews.plus(inviteView);
                layout.addView(inviteView);
            }
            // No case matches more than eight views, so those views are added without any
            // constraints from this method.
            switch (tileViews.size()) {
                case 1:
                    applySingleTileLayout(tileViews);
                    break;
                case 2:
                    applyTwoTileLayout(tileViews);
                    break;
                case 3:
                    applyThreeTileLayout(tileViews);
                    break;
                case 4:
                    applyFourTileLayout(tileViews);
                    break;
                case 5:
                    applyFiveTileLayout(tileViews);
                    break;
                case 6:
                    applySixTileLayout(tileViews);
                    break;
                case 7:
                    applySevenTileLayout(tileViews);
                    break;
                case 8:
                    applyEightTileLayout(tileViews);
                    break;
            }
        }
        // Renders each tile, padded copies included, with the fresh participant that equals its
        // stored one.
        for(Tile tile : tiles){
            Participant participant = tile.participant;
            VideoTileView view = tile.getView();
            // forEach on the Option runs render only when a match is found; unmatched tiles are
            // left as they are.
            participants.findFirst(p -> p.equals(participant)).forEach(view::render);
        }
    }

    /**
     * Pairs a tile view with the participant it was built for. The stored participant is used to
     * dedupe shown participants and to find the fresh one to render.
     */
    private static final class Tile {
        private final Participant participant;
        private final VideoTileView view;

        public Participant getParticipant() {
            return participant;
        }

        public VideoTileView getView(){
            return view;
        }
        private Tile(Participant participant,  VideoTileView view){
            this.participant = participant;
            this.view =  view;
        }
    }
}

/*
 * Connects a PartyVideoFragment to its inflated layout. The constructor finds eight state
 * containers and four icon views by resource id and stores them in the fragment's fields. It also
 * attaches debounced click listeners that forward taps to the fragment's microphone, camera, join
 * and add-friends handlers. Each view that gets a listener is also kept in a private field so
 * unbind can detach it later. unbind undoes this work once: it clears the fragment's fields and
 * the listeners and drops its own references, so it must follow the constructor and can't run
 * twice.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class PartyVideoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PartyVideoFragment target;

  /**
   * Each of these seven fields holds a view that received a click listener, so unbind can remove
   * it; the two join buttons and the add-friends button have no field on the fragment, so these
   * are their only references.
   */
  private View viewMicroOn;

  private View viewMicroOff;

  private View viewCameraOn;

  private View viewCameraOff;

  private View viewJoin;

  private View viewJoinAlt;

  private View viewAddFriends;

  public PartyVideoFragment_ViewBinding(final PartyVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // ConstraintLayout; the quoted text names the field in that error message.
    target.initialContainer = Utils.findRequiredViewAsType(source, R.id.initialContainer, "field 'initialContainer'", ConstraintLayout.class);
    target.unavailableContainer = Utils.findRequiredViewAsType(source, R.id.unavailableContainer, "field 'unavailableContainer'", ConstraintLayout.class);
    target.joinContainer = Utils.findRequiredViewAsType(source, R.id.joinContainer, "field 'joinContainer'", ConstraintLayout.class);
    target.fullContainer = Utils.findRequiredViewAsType(source, R.id.fullContainer, "field 'fullContainer'", ConstraintLayout.class);
    target.connectingContainer = Utils.findRequiredViewAsType(source, R.id.connectingContainer, "field 'connectingContainer'", ConstraintLayout.class);
    target.connectedContainer = Utils.findRequiredViewAsType(source, R.id.connectedContainer, "field 'connectedContainer'", ConstraintLayout.class);
    target.disconnectedContainer = Utils.findRequiredViewAsType(source, R.id.disconnectedContainer, "field 'disconnectedContainer'", ConstraintLayout.class);
    target.tilesContainer = Utils.findRequiredViewAsType(source, R.id.tilesContainer, "field 'tilesContainer'", ConstraintLayout.class);
    // Fetched as a plain View first because the same view both fills a fragment field and gets a
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ivMicroOn, "field 'ivMicroOn' and method 'onMicrophoneTapped'");
    target.ivMicroOn = Utils.castView(view, R.id.ivMicroOn, "field 'ivMicroOn'", ImageView.class);
    viewMicroOn = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call, so the
    // handler is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicrophoneTapped();
      }
    });
    // Both microphone icons call the same handler with no argument, so the call itself does not
    // say which icon was tapped.
    view = Utils.findRequiredView(source, R.id.ivMicroOff, "field 'ivMicroOff' and method 'onMicrophoneTapped'");
    target.ivMicroOff = Utils.castView(view, R.id.ivMicroOff, "field 'ivMicroOff'", ImageView.class);
    viewMicroOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicrophoneTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCameraOn, "field 'ivCameraOn' and method 'onCameraTapped'");
    target.ivCameraOn = Utils.castView(view, R.id.ivCameraOn, "field 'ivCameraOn'", ImageView.class);
    viewCameraOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraTapped();
      }
    });
    // The camera icons follow the same pattern, both calling onCameraTapped.
    view = Utils.findRequiredView(source, R.id.ivCameraOff, "field 'ivCameraOff' and method 'onCameraTapped'");
    target.ivCameraOff = Utils.castView(view, R.id.ivCameraOff, "field 'ivCameraOff'", ImageView.class);
    viewCameraOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraTapped();
      }
    });
    // The join buttons bind only a method, so the view is kept in viewJoin just for unbind.
    view = Utils.findRequiredView(source, R.id.btnJoinMiniViewMessage, "method 'onJoinSessionClicked'");
    viewJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinSessionClicked();
      }
    });
    // A second button routes to the same onJoinSessionClicked handler.
    view = Utils.findRequiredView(source, R.id.btnJoinAltMiniViewMessage, "method 'onJoinSessionClicked'");
    viewJoinAlt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinSessionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btAddFriends, "method 'onAddFriendsClicked'");
    viewAddFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onAddFriendsClicked receives the tapped view.
        target.onAddFriendsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PartyVideoFragment target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first, then each listener is removed and the local
    // view references are dropped.
    target.initialContainer = null;
    target.unavailableContainer = null;
    target.joinContainer = null;
    target.fullContainer = null;
    target.connectingContainer = null;
    target.connectedContainer = null;
    target.disconnectedContainer = null;
    target.tilesContainer = null;
    target.ivMicroOn = null;
    target.ivMicroOff = null;
    target.ivCameraOn = null;
    target.ivCameraOff = null;

    // Passing null removes the anonymous listener, which holds the fragment through the captured
    // target.
    viewMicroOn.setOnClickListener(null);
    viewMicroOn = null;
    viewMicroOff.setOnClickListener(null);
    viewMicroOff = null;
    viewCameraOn.setOnClickListener(null);
    viewCameraOn = null;
    viewCameraOff.setOnClickListener(null);
    viewCameraOff = null;
    viewJoin.setOnClickListener(null);
    viewJoin = null;
    viewJoinAlt.setOnClickListener(null);
    viewJoinAlt = null;
    viewAddFriends.setOnClickListener(null);
    viewAddFriends = null;
  }
}

/*
 * Binds the six views of a friend row to ItemViewHolder's fields and clears them again;
 * ButterKnife.inject in the holder's constructor leads here.
 */
package com.misalia.android.ui.friends;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class GenericFriendsAdapter$ItemViewHolder$$ViewInjector
{
  /**
   * Each lookup fails if the row lacks that id, naming the quoted field; each cast throws
   * ClassCastException if the view has another type.
   */
  public static void inject(ButterKnife.Finder finder, GenericFriendsAdapter.ItemViewHolder holder, Object source)
  {
    holder.ivFriendPicture = ((ImageView)finder.findRequiredView(source, R.id.iv_friend_picture, "field 'ivFriendPicture'"));
    holder.cbFollowFriend = ((CheckBox)finder.findRequiredView(source, R.id.cb_friend_follow, "field 'cbFollowFriend'"));
    holder.tvFriendName = ((TextView)finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'"));
    holder.fbLogo = ((ImageView)finder.findRequiredView(source, R.id.iv_fb_logo, "field 'fbLogo'"));
    holder.googleLogo = ((ImageView)finder.findRequiredView(source, R.id.iv_google_logo, "field 'googleLogo'"));
    holder.contactsLogp = ((ImageView)finder.findRequiredView(source, R.id.iv_contacts_logo, "field 'contactsLogp'"));
  }

  /**
   * Nulls every field inject set, so the holder stops referring to the row's views.
   */
  public static void reset(GenericFriendsAdapter.ItemViewHolder holder)
  {
    holder.ivFriendPicture = null;
    holder.cbFollowFriend = null;
    holder.tvFriendName = null;
    holder.fbLogo = null;
    holder.googleLogo = null;
    holder.contactsLogp = null;
  }
}

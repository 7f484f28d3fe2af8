/*
 * Looks up each annotated view of the notice fragment by id and fails when one is missing or has
 * the wrong type. It also wires the primary button to onPrimaryCtaClick through a debouncing
 * listener. The button view is kept in ctaView so that unbind can remove that listener after
 * nulling every view field. unbind nulls the target first, so a second call throws.
 */
package com.misalia.android.ui.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class ServiceNoticeBaseFragment_ViewBinding implements Unbinder {
  private ServiceNoticeBaseFragment target;

  /**
   * Kept separately because unbind nulls target.btCta but still has to reach the view to clear its
   * click listener.
   */
  private View ctaView;

  public ServiceNoticeBaseFragment_ViewBinding(final ServiceNoticeBaseFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.ivPlus, "field 'ivPlus'", ImageView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // A single lookup serves both the field and the click method, and the description string names
    // both in any failure message.
    View view = Utils.findRequiredView(source, R.id.cta, "field 'btCta' and method 'onPrimaryCtaClick'");
    target.btCta = Utils.castView(view, R.id.cta, "field 'btCta'", ButtonWithImage.class);
    ctaView = view;
    // The debouncing listener collapses rapid repeated taps, so onPrimaryCtaClick does not run
    // several times for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrimaryCtaClick();
      }
    });
    target.btSecondaryCta = Utils.findRequiredViewAsType(source, R.id.btSecondaryCta, "field 'btSecondaryCta'", ButtonWithImage.class);
    target.clMainLayout = Utils.findRequiredViewAsType(source, R.id.clMainLayout, "field 'clMainLayout'", ConstraintLayout.class);
    target.foreground = Utils.findRequiredView(source, R.id.foreground, "field 'foreground'");
  }

  @Override
  public void unbind() {
    ServiceNoticeBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivLogo = null;
    target.ivPlus = null;
    target.tvServiceName = null;
    target.tvDesc = null;
    target.btCta = null;
    target.btSecondaryCta = null;
    target.clMainLayout = null;
    target.foreground = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    ctaView.setOnClickListener(null);
    ctaView = null;
  }
}

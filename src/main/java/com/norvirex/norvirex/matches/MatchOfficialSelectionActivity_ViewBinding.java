/*
 * Binds the official selection screen: eleven views are looked up, stored in the activity, and
 * each gets a click listener that calls the activity method with the same name. The binding also
 * keeps its own reference to each view. unbind first clears the activity's fields and then uses
 * these references to detach every listener. The constructor must complete before any click, and
 * unbind may run only once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class MatchOfficialSelectionActivity_ViewBinding implements Unbinder {
  public MatchOfficialSelectionActivity target;

  /**
   * These fields mirror the activity's view fields so that unbind can still remove listeners after
   * it has nulled the activity's references.
   */
  public View viewUmpire1;

  public View btnDone;

  public View viewUmpire2;

  public View viewUmpire3;

  public View viewUmpire4;

  public View viewScorer1;

  public View viewScorer2;

  public View viewCommentator;

  public View viewMatchReferee;

  public View viewGroundMan;

  public View viewLiveStreamer;

  public MatchOfficialSelectionActivity_ViewBinding(final MatchOfficialSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, since one missing view breaks both the
    // field assignment and the click handler.
    view = Utils.findRequiredView(source, R.id.viewUmpire1, "field 'viewUmpire1' and method 'viewUmpire1'");
    target.viewUmpire1 = view;
    viewUmpire1 = view;
    // Butter Knife's debouncing listener passes the clicked view on as p0, so the activity's
    // handler receives the row that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire1(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.btnDone, "field 'btnDone' and method 'btnDone'");
    // btnDone is the only view here cast to the custom Button type; the rest are stored as plain
    // View, so a wrong widget type fails only for this id.
    target.btnDone = Utils.castView(view, com.norvirex.bermudaCricket.R.id.btnDone, "field 'btnDone'", Button.class);
    btnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDone(p0);
      }
    });
    // The remaining views repeat the same steps: look up, store in the activity and in this
    // binding, then attach a debounced click that calls the matching activity method.
    view = Utils.findRequiredView(source, R.id.viewUmpire2, "field 'viewUmpire2' and method 'viewUmpire2'");
    target.viewUmpire2 = view;
    viewUmpire2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewUmpire3, "field 'viewUmpire3' and method 'viewUmpire3'");
    target.viewUmpire3 = view;
    viewUmpire3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewUmpire4, "field 'viewUmpire4' and method 'viewUmpire4'");
    target.viewUmpire4 = view;
    viewUmpire4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire4(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewScorer1, "field 'viewScorer1' and method 'viewScorer1'");
    target.viewScorer1 = view;
    viewScorer1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewScorer1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewScorer2, "field 'viewScorer2' and method 'viewScorer2'");
    target.viewScorer2 = view;
    viewScorer2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewScorer2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCommentator, "field 'viewCommentator' and method 'viewCommentator'");
    target.viewCommentator = view;
    viewCommentator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCommentator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewMatchReferee, "field 'viewMatchReferee' and method 'viewMatchReferee'");
    target.viewMatchReferee = view;
    viewMatchReferee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMatchReferee(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewGroundMan, "field 'viewGroundMan' and method 'viewGroundMan'");
    target.viewGroundMan = view;
    viewGroundMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroundMan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewLiveStreamer, "field 'viewLiveStreamer' and method 'viewLiveStreamer'");
    target.viewLiveStreamer = view;
    viewLiveStreamer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLiveStreamer(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The activity is held locally so its fields can be cleared after this.target is nulled, which
    // also makes any later unbind call throw.
    MatchOfficialSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewUmpire1 = null;
    target.btnDone = null;
    target.viewUmpire2 = null;
    target.viewUmpire3 = null;
    target.viewUmpire4 = null;
    target.viewScorer1 = null;
    target.viewScorer2 = null;
    target.viewCommentator = null;
    target.viewMatchReferee = null;
    target.viewGroundMan = null;
    target.viewLiveStreamer = null;

    // Listeners are detached through this binding's own fields, because the activity's fields were
    // already nulled above.
    viewUmpire1.setOnClickListener(null);
    viewUmpire1 = null;
    btnDone.setOnClickListener(null);
    btnDone = null;
    viewUmpire2.setOnClickListener(null);
    viewUmpire2 = null;
    viewUmpire3.setOnClickListener(null);
    viewUmpire3 = null;
    viewUmpire4.setOnClickListener(null);
    viewUmpire4 = null;
    viewScorer1.setOnClickListener(null);
    viewScorer1 = null;
    viewScorer2.setOnClickListener(null);
    viewScorer2 = null;
    viewCommentator.setOnClickListener(null);
    viewCommentator = null;
    viewMatchReferee.setOnClickListener(null);
    viewMatchReferee = null;
    viewGroundMan.setOnClickListener(null);
    viewGroundMan = null;
    viewLiveStreamer.setOnClickListener(null);
    viewLiveStreamer = null;
  }
}

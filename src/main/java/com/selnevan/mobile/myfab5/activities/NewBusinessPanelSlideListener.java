/*
 * Reacts to the sliding panel on the new-business screen. Expanding unblocks touch, swaps the
 * icons, shows the collapse button and loads a static map image of the marker. Collapsing blocks
 * touch, hides the collapse button and scrolls the content back to the top. The touchBlocked flag
 * set here is the value NewBusinessTouchListener returns, so the panel state decides whether
 * touches on that view are consumed. Sliding and hiding run no code.
 */
package com.selnevan.mobile.myfab5.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;

class NewBusinessPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

  private final NewBusinessActivity activity;
  private final ImageButton collapseButton;
  private final TextView expandHint;
  private final ScrollView scrollView;
  private final ImageButton backButton;

  NewBusinessPanelSlideListener(NewBusinessActivity activity,
      ImageButton collapseButton,
      TextView expandHint,
      ScrollView scrollView,
      ImageButton backButton) {
    this.activity = activity;
    this.collapseButton = collapseButton;
    this.expandHint = expandHint;
    this.scrollView = scrollView;
    this.backButton = backButton;
  }

  @Override
  public void onPanelSlide(View panel, float slideOffset) {

  }

  @Override
  public void onPanelExpanded(View panel) {
    // Cleared so the touch listener returns false and touches pass through while the panel is
    // expanded.
    activity.touchBlocked = false;
    backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
    collapseButton.setVisibility(View.VISIBLE);
    expandHint.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_expand_more_white_18dp, 0, 0);
    // The preview is built only after a marker exists, so expanding before any marker leaves
    // staticMap unchanged.
    if (activity.marker != null) {
      String w = "612";
      String h = "400";
      String zoom = "16";
      // For example, a marker at 40.5,-3.25 gives a center of "40.5,-3.25", a markers value of
      // "|40.5,-3.25" and a size of "612x400".
      String center = activity.marker.getPosition().latitude + "," + activity.marker.getPosition().longitude;
      // LinkedHashMap keeps insertion order, so the query string lists key, center, size, zoom and
      // markers in that order.
      LinkedHashMap<String, String> pathParams = new LinkedHashMap<>();
      pathParams.put("key", "YOUR_MAPS_API_KEY");
      pathParams.put("center", center);
      pathParams.put("size", w + "x" + h);
      pathParams.put("zoom", zoom);
      pathParams.put("markers", "|" + center);
      String url = "https://maps.googleapis.com/maps/api/staticmap?" + ModelHelper.buildQueryString(pathParams);
      // Picasso shows the grey placeholder until the image loads, then fits it, center-crops it
      // and rounds its corners into staticMap.
      Picasso.with(activity)
        .load(url)
        .placeholder(R.drawable.bg_rectangle_grey_400)
        .fit()
        .centerCrop()
        .transform(new RoundedTransformation(4,0))
        .into(activity.staticMap);
    }
  }

  @Override
  public void onPanelCollapsed(View panel) {
    // Set so that NewBusinessTouchListener consumes touches while the panel is collapsed.
    activity.touchBlocked = true;
    collapseButton.setVisibility(View.INVISIBLE);
    expandHint.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_expand_less_white_18dp, 0, 0);
    // Scrolls back to the top, so the content starts at the top the next time the panel expands.
    scrollView.smoothScrollTo(0,0);
  }

  @Override
  public void onPanelAnchored(View panel) {
    collapseButton.setVisibility(View.INVISIBLE);
    collapseButton.setVisibility(View.INVISIBLE); }

  @Override
  public void onPanelHidden(View panel) {

  }
}

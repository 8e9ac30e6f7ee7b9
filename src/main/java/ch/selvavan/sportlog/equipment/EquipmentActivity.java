/*
 * Shows the user's equipment as a list of cards, rebuilt from EquipmentInfoFactory.calculate() on
 * every resume. Active items come first with sport icons; inactive items follow under a header,
 * greyed out and without icons. Each card lists its components, and each component lists dated
 * distance entries that start collapsed to the first entry and open through the arrow icon. A tap
 * on a card or its context menu opens the config screen, moves the item up or down, or deletes it.
 * After a move or a delete, the list is rebuilt straight away.
 */
package ch.selvavan.sportlog.equipment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.persistence.EquipmentStore;
import ch.selvavan.sportlog.subscription.PremiumUseCase;
import ch.selvavan.sportlog.subscription.SubscriptionFacade;
import ch.selvavan.sportlog.subscription.SubscriptionLifecycleObserver;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.util.CollectionUtils;

import java.time.LocalDate;

import java.util.List;

public class EquipmentActivity extends BaseActivity {

  private SubscriptionLifecycleObserver lifecycleObserver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.equipment);

    findViewById(R.id.addEquipment).setOnClickListener(this::addEquipment);

    // Created once here and kept, so that the premium check in addEquipment can reuse it on every
    // button press.
    lifecycleObserver = SubscriptionLifecycleObserver.create(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebuilding here means edits made in EquipmentConfigActivity show up when the user comes
    // back.
    refresh();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.equipment, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the hint item is handled here; any other item goes to the base class.
    if (item.getItemId() == R.id.menuHint) {
      DialogUtils.showHintDialog(this, R.string.equipment_hint);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void refresh() {
    EquipmentInfo info = EquipmentInfoFactory.calculate();

    ViewGroup layout = findViewById(R.id.content);
    // Clears the old cards first, because the method rebuilds the whole list and would otherwise
    // add every card twice.
    layout.removeAllViews();

    addItems(info.getActiveItems(), layout, true);

    // The inactive header is inflated only when there is at least one inactive item to put under
    // it.
    if (!info.getInactiveItems().isEmpty()) {
      getLayoutInflater().inflate(R.layout.equipment_inactive_header, layout);

      addItems(info.getInactiveItems(), layout, false);
    }
  }

  private void addItems(List<EquipmentInfoItem> items, ViewGroup layout, boolean active) {
    // The counter is 1-based so it can set the first and last flags; with 3 items, the up entry is
    // off for item 1 and the down entry is off for item 3.
    for (int i = 1; i <= items.size(); i++) {
      EquipmentInfoItem item = items.get(i - 1);

      View view = getLayoutInflater().inflate(R.layout.equipment_item, layout, false);
      layout.addView(view);
      setTitleAndText(view, item);
      setAlarmDistance(view, item.getAlarmDistance());
      if (active) {
        // Only active items get sport icons.
        setSportIcons(view, item.getSports());
      }
      setResults(item, view.findViewById(R.id.statContent));

      ViewGroup itemsLayout = view.findViewById(R.id.root);
      for (EquipmentComponentInfo component : item.getComponents()) {
        addComponent(component, itemsLayout);
      }

      if (!active) {
        // Runs after the components are added, so they are greyed out as well.
        setTextColorRecursive(view);
      }

      view.setOnClickListener(v -> {
        Intent intent = new Intent(EquipmentActivity.this, EquipmentConfigActivity.class);
        intent.putExtra(EquipmentConfigActivity.INTENT_EQUIPMENT_ID, item.getId());
        startActivity(intent);
      });

      boolean firstInList = i == 1;
      boolean lastInList = i == items.size();
      view.setOnCreateContextMenuListener((menu, v, menuInfo) ->
          initContextMenu(menu, item.getId(), firstInList, lastInList));

      // A separator line follows each card, including the last one.
      getLayoutInflater().inflate(R.layout.general_line, layout);
    }
  }

  private void setTitleAndText(View view, EquipmentInfoItem item) {
    TextView title = view.findViewById(R.id.title);
    title.setText(item.getTitle());
    // The title gets 4dp bottom padding when an alarm distance shows under it, else 10dp when
    // there is a detail text; with neither, its padding stays as it was.
    if (item.getAlarmDistance() != null) {
      setPaddingBottom(title, 4);
    } else if (!TextUtils.isEmpty(item.getDetail())) {
      setPaddingBottom(title, 10);
    }

    TextView info = view.findViewById(R.id.info);
    if (TextUtils.isEmpty(item.getDetail())) {
      info.setVisibility(View.GONE);
    } else {
      info.setText(item.getDetail());
    }
  }

  private void setPaddingBottom(TextView text, int value) {
    // Turns dp into pixels and drops the fraction, e.g. 4 × density 2.75 = 11 px, or 10 × 1.5 = 15
    // px.
    int padding = (int) (value * getResources().getDisplayMetrics().density);
    text.setPadding(text.getPaddingLeft(), text.getPaddingTop(), text.getPaddingRight(), padding);
  }

  /**
   * Used for both item cards and component rows; a null distance hides the field, otherwise the
   * number is shown with the current distance unit.
   */
  private void setAlarmDistance(View view, Integer alarmDistance) {
    TextView distance = view.findViewById(R.id.distance);
    if (alarmDistance == null) {
      distance.setVisibility(View.GONE);
    } else {
      distance.setText(getString(R.string.equipment_max, alarmDistance.toString(),
          UnitManager.getInstance().getDistance()));
    }
  }

  private void setSportIcons(View view, List<Integer> sportids) {
    FlexboxLayout sportLayout = view.findViewById(R.id.sportIcons);
    float scaleFactor = Utils.getScaleFactor(getResources());
    // With a scale factor of 2, each icon is 58 px square with a 6 px left margin; all icons share
    // this one params object.
    int sizePixels = (int) (29 * scaleFactor);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePixels, sizePixels);
    int marginLeft = (int) (3 * scaleFactor);
    params.setMargins(marginLeft, 0, 0, 0);

    // Icons are hidden when the list is null or empty, or when it has more than five ids.
    if (CollectionUtils.isEmpty(sportids) || sportids.size() > 5) {
      sportLayout.setVisibility(View.GONE);
    } else {
      for (int id : sportids) {
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(SportTypeConfig.getInstance().getById(id).getDrawableSmall(this));
        imageView.setLayoutParams(params);
        sportLayout.addView(imageView);
      }
    }
  }

  private void setResults(EquipmentInfoItem item, ViewGroup view) {
    // A distance of 0 hides the whole stats block; otherwise its title is the date range and its
    // value is the formatted distance.
    if (item.getDistance() == 0) {
      view.setVisibility(View.GONE);
    } else {
      View v = view.findViewById(R.id.statContent);
      if (item.getDistance() == 0) {
        v.setVisibility(View.GONE);
      } else {
        String distance = Utils.formatDistanceWithUnit(item.getDistance());
        ((TextView) v.findViewById(R.id.statTitle)).setText(getDateRangeString(item.getDateFrom(), item.getDateUntil()));
        ((TextView) v.findViewById(R.id.statValue)).setText(distance);
      }
    }
  }

  private void addComponent(EquipmentComponentInfo info, ViewGroup layout) {
    View viewComponent = getLayoutInflater().inflate(R.layout.equipment_component, layout, false);
    setText(viewComponent, R.id.title, info.getTitle());
    setAlarmDistance(viewComponent, info.getAlarmDistance());
    // The tag holds the expanded state and starts as false (collapsed); expandComponentItems reads
    // it and flips it.
    viewComponent.findViewById(R.id.icon).setTag(false);
    ((ViewGroup) layout.findViewById(R.id.components)).addView(viewComponent);

    ViewGroup componentItemsLayout = viewComponent.findViewById(R.id.items);

    if (info.getItems().isEmpty()) {
      viewComponent.findViewById(R.id.items).setVisibility(View.GONE);
    }

    // The expand icon is hidden with fewer than two entries, since collapsing only hides entries
    // after the first.
    if (info.getItems().size() < 2) {
      viewComponent.findViewById(R.id.icon).setVisibility(View.GONE);
    }

    for (EquipmentComponentItemInfo item : info.getItems()) {
      View viewComponentItem = getLayoutInflater().inflate(R.layout.equipment_component_item, componentItemsLayout,
          false);
      componentItemsLayout.addView(viewComponentItem);

      setText(viewComponentItem, R.id.title, getDateRangeString(item.getDateFrom(), item.getDateUntil()));
      setText(viewComponentItem, R.id.value, Utils.formatDistanceWithUnit(item.getDistance()));
    }

    // Every component starts collapsed, showing only its first entry.
    showHideComponentItems(componentItemsLayout, false);
  }

  // the first child always stays visible
  private void showHideComponentItems(ViewGroup layout, boolean show) {
    for (int i = 1; i < layout.getChildCount(); i++) {
      layout.getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  private void initContextMenu(ContextMenu menu, String id, boolean firstInList, boolean lastInList) {
    // Menu ids and order run 1 to 4: edit, move up, move down, delete.
    menu.add(Menu.NONE, 1, 1, R.string.menu_edit)
        .setOnMenuItemClickListener(menuItem -> {
          Intent intent = new Intent(EquipmentActivity.this, EquipmentConfigActivity.class);
          intent.putExtra(EquipmentConfigActivity.INTENT_EQUIPMENT_ID, id);
          startActivity(intent);
          return true;
        });

    MenuItem miUp = menu.add(Menu.NONE, 2, 2, R.string.menu_move_up);
    miUp.setOnMenuItemClickListener(menuItem -> {
      EquipmentOrderHelper.changeOrder(id, true);
      refresh();
      return true;
    });
    // The move entries are disabled at the ends of the list, using the flags captured when the
    // card was built.
    miUp.setEnabled(!firstInList);

    MenuItem miDown = menu.add(Menu.NONE, 3, 3, R.string.menu_move_down);
    miDown.setOnMenuItemClickListener(menuItem -> {
      EquipmentOrderHelper.changeOrder(id, false);
      refresh();
      return true;
    });
    miDown.setEnabled(!lastInList);

    menu.add(Menu.NONE, 4, 4, R.string.menu_delete)
        .setOnMenuItemClickListener(menuItem -> {
          // Deleting needs confirmation; the null argument means no action is set for the other
          // button.
          DialogUtils.showConfirmation(
              this,
              R.string.equipment_confirm_delete,
              (dialog, which) -> {
                EquipmentStore.getInstance().delete(id);
                EventTracking.logEvent(EventTracking.EQUIPMENT_DELETED);
                // Calling onResume re-runs refresh, so the deleted card disappears.
                onResume(); // refresh
              },
              null);
          return true;
        });
  }

  private void addEquipment(View view) {
    // Opening the config screen without an equipment id is handed to the subscription facade as
    // the action to run for the add-equipment use case.
    SubscriptionFacade.getInstance().runForPremium(PremiumUseCase.ADD_EQUIPMENT, this, lifecycleObserver,
        () -> startActivity(new Intent(this, EquipmentConfigActivity.class)));
  }

  private void setTextColorRecursive(View view) {
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        // TextViews and ImageViews get the disabled colour; other children are searched only when
        // they are ViewGroups.
        if (child instanceof TextView) {
          int color = getResources().getColor(R.color.fontDisabled);
          ((TextView) child).setTextColor(color);
        } else if (child instanceof ImageView) {
          int color = getResources().getColor(R.color.fontDisabled);
          ((ImageView) child).setImageTintList(ColorStateList.valueOf(color));
        } else {
          setTextColorRecursive(child);
        }
      }
    }
  }

  private String getDateRangeString(LocalDate from, LocalDate until) {
    // Both dates must be non-null; equal dates give one date, e.g. a single day, and unequal dates
    // give a range.
    if (from.isEqual(until)) {
      return DateUtils.toDateString(from);
    } else {
      return DateUtils.toDateRangeString(from, until);
    }
  }

  public void expandComponentItems(View view) {
    // Needs a Boolean tag on the icon, as set in addComponent; without one, unboxing the null tag
    // throws.
    boolean expanded = (boolean) view.getTag();
    boolean expand = !expanded;

    ((ImageView) view).setImageResource(expand ? R.drawable.expand_less : R.drawable.expand_more);
    // Looks up the entries container through the icon's parent, so the icon and R.id.items must
    // share one parent.
    ViewGroup v = ((View) view.getParent()).findViewById(R.id.items);
    showHideComponentItems(v, expand);

    view.setTag(expand);
  }
}

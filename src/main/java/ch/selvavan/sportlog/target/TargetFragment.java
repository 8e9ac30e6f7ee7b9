/*
 * Lists every stored target as a card with title, info text, sport icons and the result for the
 * current period. refresh rebuilds the whole list on every resume, so changes made in other
 * screens show up. Tapping a card opens TargetDetailActivity by row id, and long-pressing it opens
 * a context menu for editing or deleting. New targets are started through the subscription
 * facade's premium check.
 */
package ch.selvavan.sportlog.target;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ch.selvavan.sportlog.MainActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.subscription.PremiumUseCase;
import ch.selvavan.sportlog.subscription.SubscriptionFacade;
import ch.selvavan.sportlog.subscription.SubscriptionLifecycleObserver;
import ch.selvavan.sportlog.target.calculation.Calculator;
import ch.selvavan.sportlog.target.calculation.TargetResult;
import ch.selvavan.sportlog.target.persistence.TargetDataStore;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.util.CollectionUtils;

import java.time.LocalDate;

import java.util.Collections;
import java.util.List;

public class TargetFragment extends Fragment {
	
	/**
	 * These ids only distinguish the two context menu entries from each other.
	 */
	private static final int MENU_EDIT_ID = 1;
	private static final int MENU_DELETE_ID = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.target, container, false);
		
		view.findViewById(R.id.addTarget).setOnClickListener(this::addTarget);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refresh(getView());
	}
	
	private void initContextMenu(ContextMenu menu, TargetItem item) {
		// Order values 1 and 2 place edit before delete.
		menu.add(0, MENU_EDIT_ID,1, R.string.menu_edit).setOnMenuItemClickListener(menuItem -> {
			Intent i = new Intent(getActivity(), TargetConfigActivity.class);
			i.putExtra(TargetConfigActivity.INTENT_KEY_ITEM, item);
			startActivity(i);
			return true;
		});
		menu.add(0, MENU_DELETE_ID, 2, R.string.menu_delete).setOnMenuItemClickListener(menuItem -> {
			DialogUtils.showConfirmation(getActivity(), R.string.target_confirm_delete, (dialog, which) -> {
				TargetDataStore.getInstance().delete(item.getRowId());
				// Calling onResume again runs refresh, which rebuilds the list without the deleted
				// row.
				onResume();
			}, null);
			return true;
		});
	}
	
	private void refresh(View view) {
		ViewGroup contentContainer = view.findViewById(R.id.content);
		// Cleared first because refresh runs on each resume and would otherwise append duplicates.
		contentContainer.removeAllViews();
		
		List<TargetItem> items = TargetDataStore.getInstance().loadItems();
		// Uses TargetItem.compareTo, grouping by period, then unit, then creation date.
		Collections.sort(items);
		for (TargetItem item : items) {
			View content = getLayoutInflater().inflate(R.layout.target_item, contentContainer, false);
			contentContainer.addView(content);
			
			setTitleAndText(content, item);
			setSportIcons(content, item);
			
			setResults(content, item);
			
			getLayoutInflater().inflate(R.layout.general_line, contentContainer);
			
			content.setOnClickListener(v -> {
				Intent i = new Intent(getActivity(), TargetDetailActivity.class);
				// The row id goes in as a long, which the detail screen reads back with
				// getSerializable.
				i.putExtra(TargetDetailActivity.INTENT_KEY_ID, item.getRowId());
				startActivity(i);
			});
			
			// Each listener captures its own item, so the menu acts on the card that was
			// long-pressed.
			content.setOnCreateContextMenuListener((menu, v, menuInfo) -> initContextMenu(menu, item));
		}
	}
	
	private void addTarget(View view) {
		// The callback opens TargetConfigActivity without an "item" extra, unlike the edit path,
		// which passes the existing item.
		SubscriptionFacade.getInstance().runForPremium(PremiumUseCase.ADD_TARGET, getActivity(), getLifecycleObserver(), () -> {
			Intent i = new Intent(getActivity(), TargetConfigActivity.class);
			startActivity(i);
		});
	}
	
	private void setTitleAndText(View content, TargetItem item) {
		TextView title = content.findViewById(R.id.title);
		if (TextUtils.isEmpty(item.getTitle())) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(item.getTitle());
		}
		TextView text = content.findViewById(R.id.text);
		text.setText(item.getInfoText(getContext(), true));
	}
	
	private void setSportIcons(View content, TargetItem item) {
		FlexboxLayout sportIcons = content.findViewById(R.id.sportIcons);
		
		// Size 25 and margin 3 are scaled into pixels; one set of layout params is shared by all
		// icons on this card.
		float scale = Utils.getScaleFactor(getResources());
		int px = (int) (25 * scale);
		int margin = (int) (3 * scale);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
		lp.setMargins(0, margin, margin, 0);
		
		List<Integer> sportIds = item.getSports();
		// A null or empty sport list hides the icon container.
		if (!CollectionUtils.isEmpty(sportIds)) {
			for (int sportId : sportIds) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(SportTypeConfig.getInstance().getById(sportId).getDrawableSmall(getContext()));
				icon.setLayoutParams(lp);
				sportIcons.addView(icon);
			}
		} else {
			sportIcons.setVisibility(View.GONE);
		}
	}
	
	private void setResults(View content, TargetItem item) {
		// The list always shows today's period and always passes true for the first flag.
		TargetResult result = Calculator.getResult(getContext(), item, LocalDate.now(), true);
		TextView line1 = content.findViewById(R.id.resultTop);
		line1.setText(result.getLine1());
		if (result.getLine2() != null) {
			TextView line2 = content.findViewById(R.id.resultBottom);
			line2.setText(result.getLine2());
		} else {
			content.findViewById(R.id.resultBottom).setVisibility(View.GONE);
		}
		// Only a value above zero is treated as a color resource id.
		if (result.getColor() > 0) {
			LinearLayout container = content.findViewById(R.id.result);
			container.setBackgroundColor(getResources().getColor(result.getColor()));
		}
	}
	
	/**
	 * Returns null when the fragment is detached; otherwise it assumes the host is MainActivity.
	 */
	private SubscriptionLifecycleObserver getLifecycleObserver() {
		MainActivity mainActivity = (MainActivity) getActivity();
		return mainActivity != null ? mainActivity.getLifecycleObserver() : null;
	}
	
}

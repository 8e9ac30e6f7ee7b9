/*
 * Builds editable models from the stored PeriodConfig: one ModelCommon per standard period,
 * checked when its id is enabled, and one ModelCustom per custom entry. The activity owns both
 * lists and shares them with the two adapters, which show and change them. Deleting and the result
 * of the create screen change the custom list and notify its adapter. Nothing is written until
 * save turns the models back into a PeriodConfig, so leaving without saving drops every change.
 */
package ch.selvavan.sportlog.analyze.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ch.selvavan.sportlog.BaseActivity;
import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.analyze.store.PeriodConfig;
import ch.selvavan.sportlog.analyze.store.PeriodConfigCustom;
import ch.selvavan.sportlog.analyze.store.PeriodConfigStore;
import ch.selvavan.sportlog.analyze.store.PeriodConfigType;
import ch.selvavan.sportlog.analyze.store.PeriodItem;
import ch.selvavan.sportlog.analyze.store.PeriodStore;
import ch.selvavan.sportlog.databinding.PeriodConfigBinding;
import ch.selvavan.sportlog.util.DialogUtils;
import ch.selvavan.sportlog.util.EventTracking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses the periods of the overview: the standard ones by check box, and the custom ones, which
 * CreatePeriodConfigActivity adds and the delete icon removes. Save stores them all.
 */
public class PeriodConfigActivity extends BaseActivity {

    /**
     * The same list instance goes to CommonAdapter, so check-box changes made there are read here
     * by save.
     */
    private final List<ModelCommon> commonPeriods = new ArrayList<>();
    /**
     * Shared with customAdapter, which must be notified after every change to this list.
     */
    private final List<ModelCustom> customPeriods = new ArrayList<>();
    private CustomAdapter customAdapter;

    /**
     * Registered while the fields are initialised, since registerForActivityResult has to be
     * called before the activity is started.
     */
    private final ActivityResultLauncher<Intent> createPeriod = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled screen or a missing intent adds nothing.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The new model is added at the end, and save keeps that order.
                    customPeriods.add((ModelCustom) result.getData().getSerializableExtra(CreatePeriodConfigActivity.KEY_DATA));
                    customAdapter.notifyDataSetChanged();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeriodConfigBinding binding = PeriodConfigBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        PeriodConfig config = PeriodConfigStore.load();
        for (PeriodItem item : PeriodStore.getCommonPeriods()) {
            commonPeriods.add(new ModelCommon(item.id(), item.title(), config.enabled().contains(item.id())));
        }
        for (PeriodConfigCustom custom : config.custom()) {
            // Only RECENT entries are read as a day count; every other type is read as a date
            // range.
            customPeriods.add(custom.getType() == PeriodConfigType.RECENT
                    ? new ModelCustomRecent(custom.getDays())
                    : new ModelCustomRange(custom.getStart(), custom.getEnd()));
        }
        binding.listCommon.setAdapter(new CommonAdapter(commonPeriods, this));
        // Kept in a field because delete and the create result must notify it.
        customAdapter = new CustomAdapter(customPeriods, this);
        binding.listCustom.setAdapter(customAdapter);
        binding.add.setOnClickListener(v -> createPeriod.launch(new Intent(this, CreatePeriodConfigActivity.class)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSave) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onInfoClicked() {
        DialogUtils.showHintDialog(this, R.string.period_config_winter_info);
    }

    public void delete(ModelCustom modelCustom) {
        // Removes the first entry that equals the given model, then redraws the list.
        customPeriods.remove(modelCustom);
        customAdapter.notifyDataSetChanged();
        EventTracking.logEvent(EventTracking.PERIOD_DELETE);
    }

    private void save() {
        // A set, so each enabled id is stored once however the list is filled.
        Set<String> enabled = new HashSet<>();
        for (ModelCommon common : commonPeriods) {
            if (common.isActive()) {
                enabled.add(common.getId());
            }
        }
        List<PeriodConfigCustom> custom = new ArrayList<>();
        for (ModelCustom model : customPeriods) {
            // Any model that is not a ModelCustomRecent is treated as a ModelCustomRange.
            if (model instanceof ModelCustomRecent) {
                custom.add(new PeriodConfigCustom(((ModelCustomRecent) model).getDays()));
            } else {
                custom.add(new PeriodConfigCustom(((ModelCustomRange) model).getStart(), ((ModelCustomRange) model).getEnd()));
            }
        }
        PeriodConfigStore.store(new PeriodConfig(enabled, custom));
        EventTracking.logEvent(EventTracking.PERIOD_SAVE);
        // RESULT_OK tells a caller that launched this screen for a result that the periods were
        // saved.
        setResult(RESULT_OK);
        finish();
    }
}

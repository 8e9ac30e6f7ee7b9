/*
 * Loads statistics and sport items for one period from the DataStore singleton. Subclasses only
 * supply createSelectParams with their period filter. Each load method adds a sport filter where
 * it takes one, builds the SelectParams and runs the matching DataStore query.
 */
package ch.selvavan.sportlog.analyze.dataloader;

import ch.selvavan.sportlog.business.SortInfo;
import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.business.SportStatistic;
import ch.selvavan.sportlog.persistence.DataStore;
import ch.selvavan.sportlog.persistence.SelectParams;
import ch.selvavan.sportlog.persistence.SqlBuilder;

import java.io.Serializable;
import java.util.List;

public abstract class DataLoader implements Serializable {

    public List<SportStatistic> loadStatistic() {
        SelectParams selectParams = createSelectParams().create();
        return DataStore.getInstance().getStatistic(selectParams);
    }

    public SportStatistic loadSportStatistic(int sportId) {
        SelectParams selectParams = createSelectParams().filterSport(sportId).create();
        return DataStore.getInstance().getSportStatistic(sportId, selectParams);
    }

    public List<SportItem> loadItems(Integer sportId, SortInfo sortInfo) {
        SelectParams selectParams = createSelectParams().filterSport(sportId).create();
        return DataStore.getInstance().getSportItems(selectParams, sortInfo);
    }

    /**
     * Called once per load, so each query starts from a fresh builder that holds only the
     * subclass's period filter.
     */
    abstract SqlBuilder createSelectParams();
}

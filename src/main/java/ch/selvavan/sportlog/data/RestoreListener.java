package ch.selvavan.sportlog.data;

import ch.selvavan.sportlog.business.SportItem;
import ch.selvavan.sportlog.equipment.Equipment;

/**
 * Callback when data is restored.
 */
public interface RestoreListener {

    /**
     * Called when data is restored successfully.
     *
     * @param modifiedItems items inserted or updated
     * @param modifiedEquipment equipment inserted or updated
     */
    void onSuccess(ModifiedData<SportItem> modifiedItems, ModifiedData<Equipment> modifiedEquipment);

    /**
     * Called when an error occurred.
     */
    void onError();

}

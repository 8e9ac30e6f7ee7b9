package ch.selvavan.sportlog.equipment;

import ch.selvavan.sportlog.persistence.EquipmentStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Orders are kept in two ranges per group: active equipment counts up from 1, inactive from 1001,
 * so sorting by order puts active first.
 */
public class EquipmentOrderHelper
{
	private static final int ORDER_START_ACTIVE = 1;
	private static final int ORDER_START_INACTIVE = ORDER_START_ACTIVE + 1000;

	//if any equipment has no order yet, all equipments are renumbered
	public static boolean setMissingOrder(Set<Equipment> equipmentSet)
	{
		//nothing to do?
		if (equipmentSet.stream().noneMatch(eq -> eq.getOrder() == 0))
			return false;

		// Each group is numbered separately, so an active and an inactive item may sit at the same
		// position within their own range.
		int orderActive = ORDER_START_ACTIVE;
		int orderInactive = ORDER_START_INACTIVE;
		//current order I: newest are on top
		//current order II: active before inactive
		for (Equipment equipment : equipmentSet.stream()
				.sorted(Comparator.comparingLong(Equipment::getTimest).reversed())
				.toList())
		{
			if (equipment.isActive())
			{
				equipment.setOrder(orderActive++);
			}
			else
			{
				equipment.setOrder(orderInactive++);
			}
		}

		return true;
	}

	/**
	 * An unknown id does nothing.
	 */
	static void changeOrder(String equipmentId, boolean up)
	{
		EquipmentStore.getInstance().getAll().stream()
				.filter(eq -> eq.getId().equals(equipmentId))
			  .findAny()
			  .ifPresent(equipment -> changeOrder(equipment, up));
	}

	/**
	 * Only items of the same active state are reordered, and the whole group is renumbered from
	 * its start value before being persisted.
	 */
	private static void changeOrder(Equipment selected, boolean up)
	{
		List<Equipment> equipments = EquipmentStore.getInstance().getAll().stream()
				.filter(eq -> eq.isActive() == selected.isActive())
				.sorted(Comparator.comparingInt(Equipment::getOrder)).collect(Collectors.toList());
		// Moving the first item up or the last item down makes the swap index fall outside the
		// list and throws.
		int index = equipments.indexOf(selected);
		//move the selected equipment one position up or down
		Collections.swap(equipments, index, index + (up ? -1 : 1));
		//renumber the group starting at its start value
		setOrder(selected.isActive(), equipments);
		EquipmentStore.getInstance().persistAllEquipments();
	}

	/**
	 * Numbering restarts at the group start, so gaps or duplicates left by earlier orders are
	 * removed.
	 */
	private static void setOrder(boolean isActive, List<Equipment> equipments)
	{
		int order = isActive ? ORDER_START_ACTIVE : ORDER_START_INACTIVE;
		for (Equipment equipment : equipments)
		{
			equipment.setOrder(order++);
		}
	}

}

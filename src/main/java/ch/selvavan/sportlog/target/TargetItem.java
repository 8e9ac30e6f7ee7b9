/*
 * Holds one target: its period (or custom date range), the unit and value to reach, an optional
 * title, the chosen sports and the distribution. It is Serializable so it can travel as an intent
 * extra to the config screen. Its natural order sorts targets by period, then unit, then creation
 * date.
 */
package ch.selvavan.sportlog.target;

import android.content.Context;

import java.time.LocalDate;

import java.io.Serializable;
import java.util.List;

public class TargetItem implements Serializable, Comparable<TargetItem> {
	
	/**
	 * Row id used by the data store to load and delete the target; final like creationDate.
	 */
	private final long rowId;
	private final LocalDate creationDate;
	private String uuid;
	private PeriodEnum period;
	private LocalDate dateFrom;
	private LocalDate dateUntil;
	private UnitEnum unit;
	private int value;
	private String title;
	private List<Integer> sports;
	private DistributionEnum distribution;
	
	public TargetItem(long rowId, String uuid, LocalDate creationDate, PeriodEnum period, LocalDate dateFrom, LocalDate dateUntil,
			UnitEnum unit, int value, String title, List<Integer> sports, DistributionEnum distribution) {
		this.rowId = rowId;
		this.uuid = uuid;
		this.creationDate = creationDate;
		this.period = period;
		this.dateFrom = dateFrom;
		this.dateUntil = dateUntil;
		this.unit = unit;
		this.value = value;
		this.title = title;
		this.sports = sports;
		this.distribution = distribution;
	}
	
	/**
	 * Compares a combined period and unit key first, then older creation dates come first.
	 */
	@Override
	public int compareTo(TargetItem other) {
		int result = getSortOrder(this) - getSortOrder(other);
		if (result != 0) {
			return result;
		}
		
		return getCreationDate().compareTo(other.getCreationDate());
	}
	
	/**
	 * Example: period ordinal 1 and unit ordinal 2 give 12. The factor of 10 keeps units inside
	 * their period while there are fewer than ten units (UnitEnum has five). The order follows
	 * enum declaration order, so reordering constants changes the sort.
	 */
	private static int getSortOrder(TargetItem item) {
		return item.getPeriod().ordinal() * 10 + item.getUnit().ordinal();
	}
	
	public long getRowId() {
		return rowId;
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public LocalDate getCreationDate() {
		return creationDate;
	}
	
	public PeriodEnum getPeriod() {
		return period;
	}
	
	public void setPeriod(PeriodEnum period) {
		this.period = period;
	}
	
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	public LocalDate getDateUntil() {
		return dateUntil;
	}
	
	public void setDateUntil(LocalDate dateUntil) {
		this.dateUntil = dateUntil;
	}
	
	public UnitEnum getUnit() {
		return unit;
	}
	
	public void setUnit(UnitEnum unit) {
		this.unit = unit;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<Integer> getSports() {
		return sports;
	}
	
	public void setSports(List<Integer> sports) {
		this.sports = sports;
	}
	
	public DistributionEnum getDistribution() {
		return distribution;
	}
	
	public void setDistribution(DistributionEnum distribution) {
		this.distribution = distribution;
	}
	
	/**
	 * Delegates to TargetHelper, which builds the value, sport and period text.
	 */
	public String getInfoText(Context context, boolean showDateRange) {
		return TargetHelper.getInfoText(context, this, showDateRange);
	}
	
}

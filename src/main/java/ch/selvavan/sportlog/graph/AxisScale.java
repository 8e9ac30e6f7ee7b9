/*
 * Two axis granularities for graphs: one week or one month.
 */
package ch.selvavan.sportlog.graph;

enum AxisScale
{
	WEEK,
	MONTH
}

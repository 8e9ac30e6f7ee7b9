/*
 * Pairs a sport type id with a count and orders instances by count, highest first.
 */
package ch.selvavan.sportlog.persistence;

class SportTypeCount implements Comparable<SportTypeCount> {
    private final int sportId;
    private final int count;

    SportTypeCount(int sportId, int count) {
        this.sportId = sportId;
        this.count = count;
    }

    int getSportId() {
        return sportId;
    }

    int getCount() {
        return count;
    }

    @Override
    public int compareTo(SportTypeCount other) {
        // The arguments are swapped so larger counts sort first; for example, counts 3 and 7 sort
        // as 7, 3.
        return Integer.compare(other.count, this.count);
    }
}

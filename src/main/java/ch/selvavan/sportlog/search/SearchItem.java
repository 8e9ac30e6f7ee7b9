/*
 * Holds one searchable word and the set of ids it belongs to, with a lower-case copy for
 * case-insensitive prefix matching.
 */
package ch.selvavan.sportlog.search;

import java.util.Set;

class SearchItem {

    private final String word;
    private final String wordLowerCase;
    private final Set<Long> ids;

    public SearchItem(String word, Set<Long> ids) {
        this.word = word;
        // The word is lower-cased once here rather than on each keystroke; a null word throws at
        // construction.
        this.wordLowerCase = word.toLowerCase();
        this.ids = ids;
    }

    @Override
    public String toString() {
        return word;
    }

    public String getWord() {
        return word;
    }

    public String getWordLowerCase() {
        return wordLowerCase;
    }

    public Set<Long> getIds() {
        return ids;
    }
}

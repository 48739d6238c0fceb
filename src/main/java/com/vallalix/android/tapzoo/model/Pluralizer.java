/*
 * Pluralizes English words with rules loaded from a CSV. It tries exact word replacements first,
 * then suffix rules in file order, then appends "s". One shared instance is built lazily on first
 * use. The static count-based helpers return the word unchanged when the count is exactly 1.
 */
package com.vallalix.android.tapzoo.model;

import android.util.Pair;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Pluralizer {
    /**
     * Pluralizes a single word by appending "s", unless the number is 1.
     * @param number A number
     * @param word A word in English
     * @return The word, or its plural counterpart
     */
    public static String pluralizeSimple(int number, String word) {
        // Any count other than 1, including 0 and negatives, takes the plural.
        return number != 1 ? addSuffix(word) : word;
    }

    private static String addSuffix(String word) {
        return word + "s";
    }

    /**
     * Pluralizes a word using the loaded rules, falling back to appending "s".
     */
    final public static String pluralizeWord(String replacement) {
        return Pluralizer.getInstance().pluralizeWithRules(replacement);
    }

    private String pluralizeWithRules(String replacement) {
        // Exact rules beat suffix rules; a word matched by neither just gets "s".
        String ret = findExact(replacement);
        if (ret == null) {
            ret = applyPattern(replacement);
        }
        if (ret == null) {
            ret = addSuffix(replacement);
        }
        return ret;
    }

    private String findExact(String replacement) {
        return exactRules.get(replacement);
    }

    private String applyPattern(String replacement) {
        for (Pair<String, String> rule : patternRules) {
            if (replacement.endsWith(rule.first)) {
                // The match is quoted so its characters are literal, and it is anchored to the
                // end. The replacement text goes to replaceAll, where $ and backslash have special
                // meaning. With a rule from y to ies, city becomes cities.
                return replacement.replaceAll(Pattern.quote(rule.first) + "$", rule.second);
            }
        }
        return null;
    }

    private Map<String, String> exactRules = new HashMap<String, String>();
    private List<Pair<String, String>> patternRules = new ArrayList<Pair<String, String>>();

    public Pluralizer() {
        this(ResourceLoader.getInstance().openReader("Parameters/Pluralization.csv"));
    }

    /**
     * Converts a word to its plural counterpart, unless n is 1.
     */
    final public static String pluralize(int n, String template) {
        return n != 1 ? pluralizeWord(template)
                                                        : template;
    }

    private static Pluralizer instance;
    /**
     * Rows flagged exact go to the map, where a repeated match keeps its last replacement. Other
     * rows keep file order, so an earlier suffix rule shadows any later one that also matches.
     */
    public Pluralizer(Reader csvStream) {
        for (CsvRow row : new CsvReader(csvStream).getRows()) {
            String match = row.getString("match");
            String replace = row.getString("replace");
            if (row.getBoolean("exact")) {
                exactRules.put(match, replace);
            } else {
                patternRules.add(Pair.create(match, replace));
            }
        }
    }

    public static Pluralizer getInstance() {
        if (instance == null)
            instance = new Pluralizer();
        return instance;
    }
}

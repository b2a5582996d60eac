/*
 * Loads the public suffix database that ships with the code and looks rules up by arrays of UTF-8
 * labels. readDatabase has to finish, releasing its latch, before the suffix and exception rules
 * are searched.
 */
package net.torvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PublicSuffixListTest {
    static byte[][] labels(String... names) {
        byte[][] result = new byte[names.length][];
        for (int i = 0; i < names.length; i++) result[i] = names[i].getBytes(StandardCharsets.UTF_8);
        return result;
    }

    @Test
    public void shippedDatabaseLoadsAndRulesAreFound() throws Exception {
        PublicSuffixList list = new PublicSuffixList();
        list.readDatabase();
        assertEquals(0, list.loadedLatch.getCount());
        assertEquals("co.uk", PublicSuffixList.findMatchingRule(list.suffixes, labels("co", "uk"), 0));
        // The third argument is the label to start from: with 1, example is skipped and com
        // matches.
        assertEquals("com", PublicSuffixList.findMatchingRule(list.suffixes, labels("example", "com"), 1));
        // A wildcard rule is matched by passing * as a label.
        assertEquals("*.ck", PublicSuffixList.findMatchingRule(list.suffixes, labels("*", "ck"), 0));
        assertEquals("www.ck", PublicSuffixList.findMatchingRule(list.exceptions, labels("www", "ck"), 0));
        assertNull(PublicSuffixList.findMatchingRule(list.suffixes, labels("example", "zz"), 0));
        // The single label co matches no suffix rule.
        assertNull(PublicSuffixList.findMatchingRule(list.suffixes, labels("co"), 0));
    }
}

/*
 * Checks how a MAC address string is classed by its vendor prefix: 1 for a prefix in
 * typeOneOuiPrefixes, 2 for one in typeTwoOuiPrefixes, and 0 for anything else. A second test
 * swaps one prefix list for its own and restores it afterwards.
 */
package com.zenrodor.welritro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WelriTroMACAddressTest {

    @Test
    public void classifiesByTheVendorListOfThePrefix() {
        assertEquals(1, WelriTroMACAddress.classifyMacAddress("FCF1361A2B3C"));
        assertEquals(2, WelriTroMACAddress.classifyMacAddress("FCFC481A2B3C"));
        assertEquals(0, WelriTroMACAddress.classifyMacAddress("FCE33C1A2B3C"));
        assertEquals(0, WelriTroMACAddress.classifyMacAddress("0011221A2B3C"));
        // Only bare hex digits are matched: the same type-one address written with colons gives 0.
        assertEquals(0, WelriTroMACAddress.classifyMacAddress("FC:F1:36:1A:2B:3C"));
    }

    @Test
    public void theFirstListIsSearchedFirst() {
        String[] typeOne = WelriTroMACAddress.typeOneOuiPrefixes;
        // The static list is swapped here and put back in finally, so later tests see the real
        // prefixes even if the assert fails.
        WelriTroMACAddress.typeOneOuiPrefixes = new String[] {"F88FCA"};
        try {
            assertEquals(0, WelriTroMACAddress.classifyMacAddress("F88FCA1A2B3C"));
        } finally {
            WelriTroMACAddress.typeOneOuiPrefixes = typeOne;
        }
    }
}

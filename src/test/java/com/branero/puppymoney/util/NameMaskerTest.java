/*
 * Checks how Personal masks the real name and which text MoneyUtils.isNullOrEmpty counts as
 * missing. The shared Personal info is cleared after each test so a name set here does not carry
 * over.
 */
package com.branero.puppymoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branero.puppymoney.mode.bean.Personal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The real name as the account screens show it, and the blank values the screens treat as
 * missing.
 */
@RunWith(RobolectricTestRunner.class)
public class NameMaskerTest {

    @After
    public void clearUser() {
        Personal.clearInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void realNameShowsOnlyItsLastCharacter() {
        Personal user = Personal.getInfo();
        user.setRealName("欧阳小明");
        // A four-character name keeps only its last character, after three asterisks.
        assertEquals("***明", user.getRealsName());
        user.setRealName("李");
        // A single-character name comes back unmasked.
        assertEquals("李", user.getRealsName());
        user.setRealName("");
        // An empty name gives the not-verified label instead of a mask.
        assertEquals("未认证", user.getRealsName());
    }

    @Test
    public void blankOrNullTextCountsAsMissing() {
        assertTrue(MoneyUtils.isNullOrEmpty("  "));
        // The literal text "NULL" counts as missing, while "0" does not.
        assertTrue(MoneyUtils.isNullOrEmpty("NULL"));
        assertFalse(MoneyUtils.isNullOrEmpty("0"));
    }
}

package com.velrobex.network;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A test class that drives the app in Robolectric against the backend stand-in: the server runs before
 * each test, and all that a test started ends before the next test begins (ProgressDialog's dialog is
 * static, so a late reply would reach the next test, and a late image or progress tick would lay out a
 * screen of the last test in the next one's setup).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    @Before
    public void startBackend() {
        // Started before every test, so each test finds the backend running before it opens a
        // screen.
        BackendServer.shared();
    }

    @After
    public void closeAll() {
        // Ends what the test left running, before the next test's setup.
        Screen.closeAll();
    }
}

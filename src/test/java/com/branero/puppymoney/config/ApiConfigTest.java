/*
 * Checks under Robolectric that the API address chosen in ApiPathDialog is saved and then used
 * both by ApiConfig and by signed requests. Each test starts from cleared preferences, with a bare
 * activity to own the dialog. A local BackendServer is started on a free port and stopped
 * afterwards. The test types that server's address, sends a request and checks the reply. It then
 * reopens the dialog to see the saved state and turns the switch off to get the default back.
 */
package com.branero.puppymoney.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.dialog.ApiPathDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import retrofit2.Call;

/**
 * The server address follows the API-path setting as ApiPathDialog saves it, and every request
 * goes to that address.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {

    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing preferences first makes initBaseUrl start from the default address, so the
        // first assertion does not depend on a choice saved by an earlier test.
        AppPrefs.getInstance(app).getEditor().clear().commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        // Stopping after every test frees the port opened by start(0), even when an assertion has
        // failed.
        BackendServer.stop();
    }

    @Test
    public void typedPathIsUsedForRequestsUntilTheSwitchIsTurnedOff() throws Exception {
        // Port 0 lets the server pick any free port; the number returned is the one typed into the
        // dialog.
        int port = BackendServer.start(0);
        assertEquals("https://api.example", ApiConfig.initBaseUrl());

        // choose the typed path, type the stand-in's address and confirm
        Dialog dialog = open();
        AppRunner.click(dialog.findViewById(R.id.rb_api_three));
        ((EditText) dialog.findViewById(R.id.et_api_path)).setText("http://127.0.0.1:" + port + "/");
        AppRunner.click(dialog.findViewById(R.id.tv_api_yes));
        // The dialog closing on confirm is what shows the typed path was accepted.
        assertFalse(dialog.isShowing());

        // a request made for the old address reaches the stand-in: host and port are replaced
        final JSONObject[] reply = new JSONObject[1];
        // Names and values pair by index: OPT=131, typeId=9, currPage=1, pageSize=15.
        Call<?> call = SignedApiRequests.getInstance().sendSignedRequest(host,
                new String[]{"OPT", "typeId", "currPage", "pageSize"}, new String[]{"131", "9", "1", "15"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String msg, boolean success) {
                        // The reply is kept only on success, so a failed request leaves null and
                        // the getInt below fails instead of passing.
                        reply[0] = success ? json : null;
                    }
                });
        // The built call still names the default host; the address is replaced only when it is
        // sent, yet the reply comes from the local server.
        assertEquals("api.example", call.request().url().host());
        // Gives the asynchronous call time to answer and reach the callback before the reply is
        // read.
        AppRunner.run(2000);
        assertEquals(3, reply[0].getInt("totalNum"));
        assertEquals("http://127.0.0.1:" + port, ApiConfig.initBaseUrl());
        assertEquals("http://127.0.0.1:" + port + "/app/services", ApiConfig.servicesUrl);

        // opened again it shows the saved choice; the switch turned off goes back to the default
        dialog = open();
        assertTrue(((CompoundButton) dialog.findViewById(R.id.rb_api_three)).isChecked());
        assertEquals("http://127.0.0.1:" + port + "/",
                ((EditText) dialog.findViewById(R.id.et_api_path)).getText().toString());
        // With the switch off, confirming drops the typed path and initBaseUrl falls back to the
        // default.
        AppRunner.click(dialog.findViewById(R.id.swith_api));
        AppRunner.click(dialog.findViewById(R.id.tv_api_yes));
        assertEquals("https://api.example", ApiConfig.initBaseUrl());
    }

    /**
     * Each call shows a new dialog, which reads the saved preferences afresh, and fetches it
     * through Robolectric's latest-dialog record.
     */
    private Dialog open() {
        new ApiPathDialog(host).show();
        return ShadowDialog.getLatestDialog();
    }
}

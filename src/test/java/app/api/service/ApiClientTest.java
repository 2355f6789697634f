package app.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.main.data.api.ClientConfig;
import app.main.data.api.ServiceFactory;
import retrofit2.Call;

/** Calls of ApiService through ApiClient to the backend's stand-in, which the test starts in-process. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private ErrorResponse error;
    private BaseResponse response;
    private boolean answered;

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private ApiService api() {
        return ServiceFactory.createWithConfig(ApiService.class, new ClientConfig());
    }

    private void run(String tag, Call<JsonObject> call, boolean cancel) throws InterruptedException {
        answered = false;
        ApiClient.enqueue(tag, call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse e, BaseResponse r) {
                error = e;
                response = r;
                answered = true;
            }
        });
        if (cancel) {
            ApiClient.cancelCall(tag);
        }
        for (int i = 0; i < 200 && !answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anAnswerComesBackToTheCallbackAsBaseResponseData() throws Exception {
        run("player", api().getPlayerProfileInfo("udid", null, 2, null), false);

        assertNull(error);
        assertEquals("Ravi Kumar", ((JsonObject) response.getData()).get("name").getAsString());
        assertEquals("Bowler", response.getJsonObject().optString("playing_role"));
    }

    @Test
    public void whatTheAppSendsIsKeptAndReadBack() throws Exception {
        run("add_team", api().addTeam("udid", "token", new AddTeamRequest("Docks XI", "1", "1")), false);
        int id = ((JsonObject) response.getData()).get("id").getAsInt();

        run("team", api().getTeamWithPlayers("udid", "token", String.valueOf(id), 10), false);

        assertNull(error);
        assertEquals("Docks XI", response.getJsonObject().optString("teamName"));
    }

    @Test
    public void aFailingCallComesBackAsErrorResponseWithTheServerMessage() throws Exception {
        run("tournament", api().getTournamentDetail("udid", "token", 999), false);

        assertNull(response);
        assertEquals(404, error.getCode());
        assertEquals("No tournament with id 999", error.getMessage());
    }

    @Test
    public void aCallCancelledByItsTagReachesNoCallback() throws Exception {
        run("tournament", api().getTournamentDetail("udid", "token", 1), true);

        assertEquals(false, answered);
    }

    /** Retrofit reads a method's annotations when the app first calls it: every declared call must pass. */
    @Test
    public void everyDeclaredCallFormsItsRequest() throws Exception {
        ApiService api = api();
        java.util.List<String> broken = new java.util.ArrayList<>();
        for (java.lang.reflect.Method method : ApiService.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) args[i] = 1;
                else if (types[i] == long.class) args[i] = 1L;
                else if (types[i] == boolean.class) args[i] = false;
                else if (types[i] == double.class) args[i] = 1d;
                else if (types[i] == float.class) args[i] = 1f;
            }
            try {
                method.invoke(api, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                broken.add(method.getName() + ": " + e.getCause().getMessage());
            }
        }
        assertEquals(java.util.Collections.emptyList(), broken);
    }
}

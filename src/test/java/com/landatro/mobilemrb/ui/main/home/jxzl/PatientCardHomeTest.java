package com.landatro.mobilemrb.ui.main.home.jxzl;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.easygroup.ngaripatient.beijinggc.R;
import com.landatro.mobilemrb.ui.login.DemoUser;
import com.landatro.mobilemrb.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.PlatformServer;

/** The logged-in home of a hospital that binds patients (bind mode 2) shows the user's patient card. */
@RunWith(RobolectricTestRunner.class)
public class PatientCardHomeTest {

    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        File bindMode2 = File.createTempFile("seed", ".json");
        bindMode2.deleteOnExit();
        Files.write(bindMode2.toPath(),
                seed.replace("\"bindMode\": \"1\"", "\"bindMode\": \"2\"").getBytes(StandardCharsets.UTF_8));
        server = new PlatformServer(bindMode2.getPath());
        System.setProperty("app.server", "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheDefaultPatientsCard() throws Exception {
        MainActivity main = LoggedInHomeTest.logInToHome(null);
        View card = main.findViewById(R.id.ser_ellyy_detail);
        assertTrue("the patient card is not shown", DemoUser.await(() -> DemoUser.find(card, "C0001") != null, 10_000));
    }
}

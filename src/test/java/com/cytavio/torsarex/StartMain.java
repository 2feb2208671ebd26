package com.cytavio.torsarex;

import com.cytavio.torsarex.ui.activity.StartTest;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * The start command: the stand-in backend in this JVM, then the app from its launcher under
 * Robolectric; the screen it lands on is written to target/screens/start.png and its texts are
 * printed. Robolectric's sandbox needs JUnit's runner, so this drives one test method.
 */
public final class StartMain {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(Request.method(StartTest.class, "signedOutStartLandsOnLogIn"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

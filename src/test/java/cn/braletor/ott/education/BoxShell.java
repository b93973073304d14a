package cn.braletor.ott.education;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import backend.StubServer;

/**
 * The start command's host (run by ./start, not by the test suite): starts the backend stand-in,
 * launches GuideActivity or the activity named in box.start with the extras in box.extras
 * (name=value, name:int=1, name:bool=true), then reads remote keys from standard input
 * (up down left right ok back, "wait [ms]", "text ..." typed as the on-screen keyboard would, quit) and after each key saves shots/NNN.png and prints
 * the screen's activity and focused view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxShell {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("box.port", 18080));
        AppTest.pointAppAt(server.getPort());
        String name = System.getProperty("box.start", "");
        if (name.isEmpty()) name = "GuideActivity";
        if (!name.contains(".")) name = "cn.braletor.ott.education.mvp.view." + name;
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        for (String extra : System.getProperty("box.extras", "").trim().split("\\s+")) {
            if (!extra.contains("=")) continue;
            String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        Box box = new Box();
        box.launch(intent);
        int shot = 0;
        report(box, shot++);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("key> ");
        System.out.flush();
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            if (words[0].equals("quit")) break;
            try {
                if (words[0].equals("wait")) box.settle(words.length > 1 ? Long.parseLong(words[1]) : 2000);
                else if (words[0].equals("text")) {
                    box.type(line.trim().substring(4).trim());
                    box.settle(500);
                } else {
                    box.press(words[0]);
                    box.settle(1200);
                }
                report(box, shot++);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
            System.out.print("key> ");
            System.out.flush();
        }
        System.out.println();
        server.stop();
    }

    private static void report(Box box, int n) throws Exception {
        File file = new File(String.format("shots/%03d.png", n));
        box.screenshot(file);
        System.out.println(file + "  " + box.describe());
    }
}

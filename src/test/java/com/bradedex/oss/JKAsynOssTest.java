/*
 * Drives JKAsynOss against a local OssServer on a random port and checks what it reports back to
 * the script by reading the lines it prints to standard output. Each test starts a fresh server
 * and activity, then calls the static JKAsynOss methods, which answer asynchronously. await polls
 * the captured output, alternating a short sleep with draining the main looper, until a message
 * with the wanted funName and return appears. put is the shared setup for tests that need an
 * uploaded object: it initialises against bucket box1, creates that bucket and uploads a seeded
 * random file.
 */
package com.bradedex.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletor.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ossserver.OssServer;

@RunWith(RobolectricTestRunner.class)
public class JKAsynOssTest {
    /**
     * Holds the server's storage folder and the files that are uploaded and downloaded; all of
     * them are removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Collects everything printed while a test runs; it is never cleared, so later lookups also
     * see earlier answers.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so base must be built from the bound address
        // rather than from a fixed number.
        server = OssServer.start(0, tmp.newFolder());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Robolectric.buildActivity(MainActivity.class).setup();
        oldOut = System.out;
        // Output is swapped only after the activity is built, so only answers to the test's own
        // calls are captured; autoflush makes each printed line visible to heard at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(oldOut);
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Init makes the client before it returns, so the calls after it go out right away. */
    private void init(String bucket) throws Exception {
        // endPoint points the client at the local server, and bucketName picks the bucket that
        // later calls act on, which is why tests that never create it see failures.
        JKAsynOss.init("{\"SDKInitConfig\":{\"AppKey\":\"key\",\"AppId\":\"secret\"},"
                + "\"SDKOtherConfig\":{\"endPoint\":\"" + base + "\",\"bucketName\":\"" + bucket + "\"}}");
    }

    private static void idle() throws InterruptedException {
        // The sleep gives background work time to post its callbacks; idling the main looper then
        // runs whatever was posted, so its output lands in out.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of every message the script heard for funName with the given return. */
    private List<JSONObject> heard(String funName, String ret) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Only lines with the callback prefix are parsed, from the first brace on; every such
        // message must carry the JKAsynOss class path as className, or the test fails here.
        // Matches are kept in print order.
        for (String line : out.toString("UTF-8").split("\n")) {
            if (line.startsWith("lua sdkCallBaclMethod <- ")) {
                JSONObject message = new JSONObject(line.substring(line.indexOf('{')));
                assertEquals("com/bradedex/oss/JKAsynOss", message.getString("className"));
                JSONObject data = message.getJSONObject("data");
                if (message.getString("funName").equals(funName) && data.getString("return").equals(ret)) {
                    found.add(data);
                }
            }
        }
        return found;
    }

    private JSONObject await(String funName, String ret) throws Exception {
        // At 20 ms per round plus looper time, this waits at least about 10 seconds before
        // failing, and the error includes the whole captured output.
        for (int i = 0; i < 500; i++) {
            idle();
            List<JSONObject> found = heard(funName, ret);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new AssertionError(funName + " " + ret + " not heard: " + out.toString("UTF-8"));
    }

    private byte[] put(String objName) throws Exception {
        init("box1");
        JKAsynOss.createBucket("{\"bucketName\":\"box1\"}");
        await("createBucket", "success");
        // A fixed seed gives the same 300000 bytes on every run; the progress test needs an upload
        // large enough to report a fraction below 1.
        byte[] bytes = new byte[300000];
        new Random(4).nextBytes(bytes);
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        JKAsynOss.putFile(new JSONObject().put("filePath", file.getPath()).put("objName", objName).toString());
        await("putFile", "success");
        return bytes;
    }

    private int status(String path) throws Exception {
        // getResponseCode returns a 404 as a value instead of throwing, so status can report a
        // missing object.
        return ((HttpURLConnection) new URL(base + path).openConnection()).getResponseCode();
    }

    @Test
    public void initAndCreateBucketReachTheConfiguredEndPoint() throws Exception {
        init("box2");
        JKAsynOss.createBucket("{\"bucketName\":\"box2\"}");
        await("createBucket", "success");
    }

    @Test
    public void putFileSendsProgressAsFractionThenSuccess() throws Exception {
        put("d/a.bin");
        List<JSONObject> progress = heard("putFile", "progress");
        assertFalse(progress.isEmpty());
        boolean between = false;
        for (JSONObject data : progress) {
            double plan = Double.parseDouble(data.getString("plan"));
            // plan is the fraction of the file sent, so every value lies in (0, 1]; at least one
            // value below 1 shows that progress arrives during the upload, not only at its end.
            assertTrue(plan > 0 && plan <= 1);
            between |= plan < 1;
        }
        assertTrue(between);
        String text = out.toString("UTF-8");
        // The earliest progress message must be printed before the success answer.
        assertTrue(text.indexOf("\"progress\"") < text.indexOf("\"funName\":\"putFile\",\"data\":{\"return\":\"success\""));
        // The object is served at /bucket/objName, here /box1/d/a.bin, so a slash inside objName
        // becomes part of the path.
        assertEquals(200, status("/box1/d/a.bin"));
    }

    @Test
    public void downFileWritesTheSameBytes() throws Exception {
        byte[] bytes = put("a.bin");
        File target = new File(tmp.getRoot(), "down.bin");
        // The target starts as 400000 zero bytes, more than the 300000 uploaded, so the exact
        // match also shows that the download replaces the old file instead of writing over its
        // start.
        Files.write(target.toPath(), new byte[400000]);
        JKAsynOss.downFile(new JSONObject().put("objName", "a.bin").put("filePath", target.getPath()).toString());
        assertEquals("a.bin", await("downFile", "success").getString("objName"));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        // a target in a folder that does not exist
        JKAsynOss.downFile(new JSONObject().put("objName", "a.bin").put("filePath", tmp.getRoot() + "/none/down.bin").toString());
        // A target whose parent folder does not exist ends in a fail answer.
        await("downFile", "fail");
    }

    @Test
    public void deletedFileCannotBeDownloaded() throws Exception {
        put("a.bin");
        JKAsynOss.deleteFile("{\"objName\":\"a.bin\"}");
        // Deletion is asynchronous, so the object is polled until it stops answering 200, for at
        // most 500 rounds.
        for (int i = 0; i < 500 && status("/box1/a.bin") == 200; i++) {
            idle();
        }
        assertEquals(404, status("/box1/a.bin"));
        JKAsynOss.downFile("{\"objName\":\"a.bin\",\"filePath\":\"" + new File(tmp.getRoot(), "gone.bin") + "\"}");
        await("downFile", "fail");
        // The delete itself must not have reported a failure, even though the later download did.
        assertTrue(heard("deleteFile", "fail").isEmpty());
    }

    @Test
    public void putAndDeleteFailOnMissingBucket() throws Exception {
        // nobucket is never created, so both the upload and the delete must answer fail.
        init("nobucket");
        File file = tmp.newFile();
        Files.write(file.toPath(), new byte[] {1});
        JKAsynOss.putFile("{\"filePath\":\"" + file.getPath() + "\",\"objName\":\"a.bin\"}");
        // Both calls are issued before any waiting, so their answers may come in either order;
        // await searches all output and does not depend on that order.
        JKAsynOss.deleteFile("{\"objName\":\"a.bin\"}");
        await("putFile", "fail");
        assertEquals("a.bin", await("deleteFile", "fail").getString("objName"));
    }
}

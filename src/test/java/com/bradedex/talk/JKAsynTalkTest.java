/*
 * Drives JKAsynTalk, the static bridge to the chat client and the voice engine, and checks both
 * what it prints back to the script and what reaches the client. setUp initialises, logs in as u1
 * and keeps the savePath from the login answer as the cache folder that later tests write into and
 * inspect. heard drains the main looper while polling the captured output. Calling it with funName
 * "none" matches nothing, so it serves as a fixed wait of about one second for queued work to
 * finish. answer and the api getters read client state directly after the calls under test.
 */
package com.bradedex.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradedex.sdk.JKPortBase;
import com.braletor.activity.MainActivity;
import com.youme.imsdk.YIMClient;
import com.youme.imsdk.callback.YIMEventCallback;
import com.youme.voiceengine.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JKAsynTalkTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private ActivityController<MainActivity> activity;
    private String cache;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        JKPortBase.setInitState();
        oldOut = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // Output is captured before init and login because setUp itself reads the login answer; if
        // that answer never comes, heard returns null and setUp fails on getString.
        JKAsynTalk.init("");
        JKAsynTalk.login("u1");
        cache = heard("login", "success").getString("savePath");
    }

    @After
    public void tearDown() {
        System.setOut(oldOut);
    }

    /** The data of the first message the script heard for funName with that eventName, or null. */
    private JSONObject heard(String funName, String eventName) throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : out.toString("UTF-8").split("\n")) {
                if (line.startsWith("lua sdkCallBaclMethod <- ")) {
                    // 25 is the length of the "lua sdkCallBaclMethod <- " prefix, so the JSON
                    // begins right after it.
                    JSONObject call = new JSONObject(line.substring(25));
                    JSONObject data = call.getJSONObject("data");
                    // optString gives an empty string when eventName is missing, so passing ""
                    // matches answers without an eventName; the earliest match in the output is
                    // returned.
                    if (call.getString("funName").equals(funName) && data.optString("eventName").equals(eventName)) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    private static int answer(String roomId) {
        // A one-element array lets the anonymous callback store the code. It is read as soon as
        // leaveChatRoom returns, so -1 means no callback ran before the return.
        final int[] code = {-1};
        YIMClient.getInstance().leaveChatRoom(roomId, new YIMEventCallback.ResultCallback() {
            public void onSuccess(Object result) {
                code[0] = 0;
            }

            public void onFailed(int c, Object result) {
                code[0] = c;
            }
        });
        return code[0];
    }

    @Test
    public void initClearsCacheAndHandsPauseAndResumeToYim() throws Exception {
        File old = new File(cache, "old.wav");
        Files.write(old.toPath(), new byte[1]);
        JKAsynTalk.init("");
        // Waits for init's work, including clearing the cache, before checking that the old file
        // is gone.
        heard("none", "");
        assertFalse(old.exists());
        // Logs are cleared so that the pause entry is the first YIMClient message and the resume
        // entry is the last.
        ShadowLog.clear();
        activity.pause().resume();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YIMClient");
        assertTrue(logs.get(0).msg.startsWith("paused"));
        assertEquals("resumed", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void loginWithEmptyIdFails() throws Exception {
        assertTrue(new File(cache).isDirectory());
        JKAsynTalk.login("");
        assertNotNull(heard("login", "fail"));
    }

    @Test
    public void chatRoomCallsReachYim() throws Exception {
        JKAsynTalk.joinChatRoom("r1");
        JKAsynTalk.joinChatRoom("r2");
        JKAsynTalk.leaveChatRoom("r2");
        heard("none", "");
        assertEquals(0, answer("r1"));
        // r1 is still joined, so leaving it succeeds with 0; r2 was already left, so leaving it
        // again fails with code 3.
        assertEquals(3, answer("r2"));
    }

    @Test
    public void audioMessageIsSentAndDownloaded() throws Exception {
        // The ../ puts the saved file in the cache's parent folder, outside the cache that init
        // clears.
        File saved = new File(cache, "../saved.wav");
        JKAsynTalk.startRecordAudioMessage("{\"recvId\":\"r1\",\"chatType\":\"2\"}");
        // A cancel, then a stop with nothing being recorded, come before the real recording, so
        // the later send must still work after them.
        JKAsynTalk.cancleAudioMessage("");
        JKAsynTalk.stopAndSendAudioMessage("");
        JKAsynTalk.startRecordAudioMessage("{\"recvId\":\"r1\",\"chatType\":\"2\"}");
        JKAsynTalk.stopAndSendAudioMessage("");
        JKAsynTalk.downloadAudioMessage("{\"messageId\":\"1\",\"savePath\":\"" + saved + "\"}");
        heard("none", "");
        assertTrue(saved.isFile());
    }

    @Test
    public void voiceRoomReportsJoinAndSilentMic() throws Exception {
        JKAsynTalk.joinChannelSingleMode("{\"userId\":\"u1\",\"roomId\":\"7\"}");
        // Voice-room events arrive under funName login and are told apart by eventName.
        assertNotNull(heard("login", "joinRoom"));
        JSONObject event = heard("login", "roomEvent");
        assertEquals("21", event.getString("eventType"));
        // The room event's param is the user who joined.
        assertEquals("u1", event.getString("param"));
        JKAsynTalk.leaveChannelAll("");
        JKAsynTalk.setSpeakerMute("true");
        // "1" is not taken as true, so the microphone stays unmuted, while "true" mutes the
        // speaker.
        JKAsynTalk.setMicrophoneMute("1");
        heard("none", "");
        assertTrue(api.getSpeakerMute());
        assertFalse(api.getMicrophoneMute());
    }

    @Test
    public void speechIsRecordedToCacheFile() throws Exception {
        JKAsynTalk.stopAudioSpeech("");
        // Stopping speech that was never started answers fail.
        assertNotNull(heard("stopAudioSpeech", "fail"));
        // startAudioSpeech returns "0" directly; the stop after it answers success with the
        // recorded file's path, which must lie directly in the cache folder.
        assertEquals("0", JKAsynTalk.startAudioSpeech("false"));
        JKAsynTalk.stopAudioSpeech("");
        JSONObject speech = heard("stopAudioSpeech", "success");
        assertTrue(new File(speech.getString("path")).isFile());
        assertEquals(cache, new File(speech.getString("path")).getParent());
    }

    @Test
    public void downloadByUrlPlaysOrFails() throws Exception {
        File file = new File(cache, "a.wav");
        Files.write(file.toPath(), new byte[4]);
        // The source is a file URI to a cached file; success arrives as a playAudioSuccess event
        // under login, so the downloaded file is also played.
        JKAsynTalk.downloadFileByUrl("{\"url\":\"" + file.toURI() + "\",\"savePath\":\"" + cache + "/b.wav\"}");
        assertNotNull(heard("login", "playAudioSuccess"));
        // Appending x makes the URI name a missing file, which answers fail under startPlayAudio,
        // so c.wav is never written.
        JKAsynTalk.downloadFileByUrl("{\"url\":\"" + file.toURI() + "x\",\"savePath\":\"" + cache + "/c.wav\"}");
        assertNotNull(heard("startPlayAudio", "fail"));
        // Playing the unwritten c.wav reports playAudioFail under login.
        JKAsynTalk.startPlayAudio(cache + "/c.wav");
        assertNotNull(heard("login", "playAudioFail"));
    }
}

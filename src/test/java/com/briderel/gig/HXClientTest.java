/*
 * Exercises the HXClient module through callJS against the IM SDK as it runs in tests. It covers
 * registration, login and its error codes, sending each message type, unread counts and
 * conversation lookups, and the two helpers that turn messages and URIs into script-side values.
 * The local helpers create accounts and log in. call also asserts that every promise settled, so a
 * method that answers late or never fails at once.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;

import com.briderel.gig.reactnative.im.entity.HXMessage;
import com.briderel.gig.reactnative.im.helper.FileHelper;
import com.briderel.gig.reactnative.im.helper.HXMessageHelper;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class HXClientTest extends AppTestBase {
    private JSPromise call(String method, Object... args) {
        JSPromise promise = callJS("HXClient", method, args);
        // Checked right after the call returns, so a result that would arrive later fails the test
        // here.
        assertTrue(method + " settles", promise.settled);
        return promise;
    }

    private void account(String name) {
        // register resolves with the username it created.
        assertEquals(name, call("register", map("username", name, "password", "pw")).value);
    }

    private JSPromise login(String name, String password) {
        return call("login", map("username", name, "password", password));
    }

    private File file(String name, byte[] data) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void registerRejectsAnExistingName() {
        account("ann");
        JSPromise again = call("register", map("username", "ann", "password", "other"));
        // A duplicate name rejects with a Throwable whose message holds the SDK code 203, not with
        // a code string.
        assertTrue(again.error.getMessage().contains("203"));
    }

    @Test
    public void loginSessionAndItsErrors() {
        account("ann");
        // An unknown user gives code 204 and a wrong password 202; neither one logs in, as the
        // isLogin check that follows shows.
        assertEquals("204", login("nobody", "pw").code);
        assertEquals("202", login("ann", "wrong").code);
        assertEquals(false, call("isLogin").value);
        assertEquals("ann", login("ann", "pw").value);
        assertEquals(true, call("isLogin").value);
        assertEquals("ann", call("getCurrentUser").value);
        // Already logged in: the SDK answers 200, which resolves like success.
        JSPromise again = login("ann", "pw");
        assertEquals("ann", again.value);
        assertNull(again.code);
        // setNickName takes a plain string rather than a map, and resolves with null.
        assertNull(call("setNickName", "Annie").value);
        call("logout");
        assertEquals(false, call("isLogin").value);
        assertNull(call("getCurrentUser").value);
    }

    @Test
    public void sendTextIsUnreadForTheRecipientUntilMarked() {
        account("ann");
        account("bob");
        login("ann", "pw");
        // An empty ext string is stored as an empty JSON object, as the getLastMessage check below
        // shows.
        JSPromise sent = call("send", map("type", "TEXT", "to", "bob", "content", "hello", "ext", ""));
        assertTrue(sent.settled && sent.code == null);
        ReadableMap mine = (ReadableMap) call("getLastMessage", "bob").value;
        assertEquals("hello", mine.getString("content"));
        assertEquals("{}", mine.getString("ext"));
        // On the sender's side the message has direction 0 and status 2; the recipient below sees
        // direction 1.
        assertEquals(0, mine.getInt("direction"));
        assertEquals(2, mine.getInt("status"));
        // The sender's own message never counts as unread for the sender.
        assertEquals(0, call("getUnreadAllCount").value);
        call("logout");

        login("bob", "pw");
        assertEquals(1, call("getUnreadAllCount").value);
        assertEquals(1, call("getUnreadCount", "ann").value);
        // An id with no conversation counts 0 rather than rejecting.
        assertEquals(0, call("getUnreadCount", "carl").value);
        WritableNativeArray ids = (WritableNativeArray) call("getAllConversation").value;
        assertEquals("ann", ids.getString(0));
        ReadableArray list = (ReadableArray) call("getMessageList", "ann").value;
        HashMap<String, Object> got = list.getMap(0).toHashMap();
        assertEquals("ann", got.get("from"));
        assertEquals("bob", got.get("to"));
        assertEquals(1, got.get("direction"));
        assertEquals("TEXT", got.get("type"));
        // The time arrives as a Double, the bridge's number type.
        assertTrue((Double) got.get("time") > 0);
        // Sender and recipient see the same message id.
        assertEquals(mine.getString("id"), got.get("id"));
        call("markRead", "ann");
        assertEquals(0, call("getUnreadCount", "ann").value);
    }

    @Test
    public void lastMessageAndUnreadPerIdInOrder() {
        account("ann");
        account("bob");
        login("bob", "pw");
        call("send", map("type", "TEXT", "to", "ann", "content", "x"));
        call("logout");
        login("ann", "pw");
        // An empty id array resolves with null rather than an empty array.
        assertNull(call("getLastMessageAndUnread", new WritableNativeArray()).value);
        WritableNativeArray ids = new WritableNativeArray();
        ids.pushString("carl");
        ids.pushString("bob");
        // The result keeps the order of the ids: carl has no conversation and gets an empty map in
        // its place, while bob gets an id and unread 1.
        ReadableArray result = (ReadableArray) call("getLastMessageAndUnread", ids).value;
        assertEquals(2, result.size());
        assertFalse(result.getMap(0).keySetIterator().hasNextKey());
        assertEquals("bob", result.getMap(1).getString("id"));
        assertEquals(1, result.getMap(1).getInt("unread"));
        call("markAllRead");
        assertEquals(0, call("getUnreadAllCount").value);
        // Lookups for an id with no conversation give an empty list and a map without an id, never
        // a rejection.
        assertFalse(((ReadableArray) call("getMessageList", "carl").value).size() > 0);
        assertFalse(((ReadableMap) call("getLastMessage", "carl").value).hasKey("id"));
    }

    @Test
    public void sendImageAndVoiceFromTheirFiles() throws Exception {
        account("ann");
        login("ann", "pw");
        // The PNG is read from a path relative to the working directory, so the test must run from
        // the project root.
        File image = file("a.png", java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/share_thumb.png").toPath()));
        // An image may be given as a file URI; the stored path is the plain file path.
        call("send", map("type", "IMAGE", "to", "ann", "path", Uri.fromFile(image).toString(), "origin", true));
        ReadableMap sent = (ReadableMap) call("getLastMessage", "ann").value;
        assertEquals("IMAGE", sent.getString("type"));
        assertEquals(image.getPath(), sent.getString("path"));
        assertEquals(48, sent.getInt("width"));

        File voice = file("v.amr", new byte[]{1});
        // Voice takes a bare path and a duration in seconds.
        call("send", map("type", "VOICE", "to", "ann", "path", voice.getPath(), "duration", 3));
        sent = (ReadableMap) call("getLastMessage", "ann").value;
        assertEquals("VOICE", sent.getString("type"));
        assertEquals(3, sent.getInt("duration"));
        assertEquals(voice.getPath(), sent.getString("local_path"));
        // A voice message built from a local file reports its download as already succeeded.
        assertEquals(EMFileMessageBody.EMDownloadStatus.SUCCESSED.ordinal(), sent.getInt("download_status"));
    }

    @Test
    public void sendRejectsWithTheCodeWhenItFails() {
        account("ann");
        // send rejects with 201 before login, 204 for an unknown recipient, and 400 for an image
        // whose file does not exist.
        assertEquals("201", call("send", map("type", "TEXT", "to", "ann", "content", "x")).code);
        login("ann", "pw");
        assertEquals("204", call("send", map("type", "TEXT", "to", "nobody", "content", "x")).code);
        assertEquals("400", call("send", map("type", "IMAGE", "to", "ann", "path", "file:///missing.png")).code);
    }

    @Test
    public void hxMessageMapsStatusDirectionAndType() {
        // A null message gives an empty map rather than throwing.
        assertFalse(HXMessageHelper.from((EMMessage) null).keySetIterator().hasNextKey());
        EMMessage message = EMMessage.createTxtSendMessage("hi", "bob");
        HXMessage created = HXMessageHelper.from(message);
        // Status starts at 0 and moves to 3 once the SDK has handled sendMessage here, where bob
        // has no account; compare 2 after the send in sendTextIsUnreadForTheRecipientUntilMarked.
        assertEquals(0, created.getInt("status"));
        assertEquals(0, created.getInt("direction"));
        assertEquals("TEXT", created.getString("type"));
        // A freshly created message's ext is an empty string, not the {} that a send through the
        // module stores.
        assertEquals("", created.getString("ext"));
        EMClient.getInstance().chatManager().sendMessage(message);
        assertEquals(3, HXMessageHelper.from(message).getInt("status"));
    }

    @Test
    public void fileHelperResolvesEachScheme() {
        assertEquals("/sdcard/a.png", FileHelper.getRealFilePath(app, Uri.parse("file:///sdcard/a.png")));
        assertEquals("/sdcard/a.png", FileHelper.getRealFilePath(app, Uri.parse("/sdcard/a.png")));
        // http and a content URI with no matching row both give null.
        assertNull(FileHelper.getRealFilePath(app, Uri.parse("http://host.example/a.png")));
        assertNull(FileHelper.getRealFilePath(app, Uri.parse("content://media/external/images/media/7")));
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "7.jpg");
        image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The inserted image gets a DATA path, which the assertion below expects to end under
        // Pictures with the display name plus a possible suffix.
        Uri content = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        String path = FileHelper.getRealFilePath(app, content);
        assertTrue(path, path.matches("/.*/Pictures/7[^/]*\\.jpg"));
    }
}

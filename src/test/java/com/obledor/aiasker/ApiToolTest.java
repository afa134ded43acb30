/*
 * Calls ApiTool's static methods against the backend that TestBackend starts before each test.
 * Answers are checked through Result beans or through the state field of raw JSON strings. Helpers
 * build request beans, capture System.out for calls that print, and pull the text out of streamed
 * answer lines. The tests cover the code library, email sign-in, pay calls, whole and streamed
 * chat, settings and functions, the request sign, and the asynchronous requestPost.
 */
package com.obledor.aiasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.note.bean.ChatRequestBean;
import com.note.bean.CodeBean;
import com.note.bean.FunctionBean;
import com.note.bean.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** ApiTool's calls against the backend stand-in, after the app has started. */
@RunWith(RobolectricTestRunner.class)
public class ApiToolTest {
    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
    }

    private static int state(String json) {
        // fastjson's getIntValue gives 0 when state is missing, so a body without it reads as a
        // failure.
        return JSON.parseObject(json).getIntValue("state");
    }

    private static CodeBean code(String type, String description, String text) {
        // No id is set here; the tests read ids only from search results.
        CodeBean bean = new CodeBean();
        bean.setType(type);
        bean.setDescription(description);
        bean.setCode(text);
        bean.setUid("u1");
        bean.setExtral("");
        return bean;
    }

    private static List<ChatRequestBean.MessagesDTO> messages(String... contents) {
        List<ChatRequestBean.MessagesDTO> list = new ArrayList<>();
        for (String content : contents) {
            ChatRequestBean.MessagesDTO message = new ChatRequestBean.MessagesDTO();
            // Every message gets the role user, and the list keeps the order of the contents,
            // which the context test depends on.
            message.setRole("user");
            message.setContent(content);
            list.add(message);
        }
        return list;
    }

    /** Runs the action and returns what it printed. */
    private static String console(Runnable action) {
        // Swaps System.out for an autoflushing stream over a byte buffer. The finally block
        // restores the original even when the action throws, so later tests still print to the
        // console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        // The captured bytes are decoded with the platform's default charset.
        return printed.toString();
    }

    @Test
    public void codeLibrarySubmitsFindsAndDeletes() {
        // A random keyword lets the search match only the first submission, whatever codes earlier
        // runs left in the library.
        String keyword = UUID.randomUUID().toString();
        ApiTool.submitCode(code("java", "find files " + keyword, "Files.walk(dir)"));
        ApiTool.submitCode(code("java", "read a file", "Files.readString(path)"));

        List<CodeBean> found = ApiTool.getCodeListByKey("java", keyword, "1");
        assertEquals(1, found.size());
        assertEquals("Files.walk(dir)", found.get(0).getCode());

        // A successful delete answers state 1, and a search with the same keyword then finds
        // nothing.
        assertEquals(1, ApiTool.deleteCode(found.get(0).getId()).getState());
        assertTrue(ApiTool.getCodeListByKey("java", keyword, "1").isEmpty());
        // Deleting the same id a second time fails with state 0 and a message that contains the
        // id.
        Result again = ApiTool.deleteCode(found.get(0).getId());
        assertEquals(0, again.getState());
        assertTrue(again.getMessage().contains(found.get(0).getId()));
    }

    @Test
    public void signInTakesOnlyTheCodeMadeForThatAddress() {
        String printed = console(() -> ApiTool.sendemial("a@example.com"));
        // Takes the six digits printed after the address; (?s) lets .* span line breaks. If the
        // pattern doesn't match, replaceAll returns the whole output, which then fails the sign-in
        // checks.
        String code = printed.replaceAll("(?s).*a@example.com: (\\d{6}).*", "$1");

        // The wrong code always differs from the real one: it is 000000, or 111111 when the real
        // code is 000000.
        assertEquals(0, state(ApiTool.login("a@example.com", code.equals("000000") ? "111111" : "000000")));
        // A code made for one address is refused for another address.
        assertEquals(0, state(ApiTool.login("b@example.com", code)));
        assertEquals(1, state(ApiTool.login("a@example.com", code)));
        // canSearch with the same address and code is expected to answer state 0.
        assertEquals(0, state(ApiTool.canSearch("a@example.com", code)));
    }

    @Test
    public void paidCodesAnswerUnpaid() {
        // Each pay-related call answers state 0, whether it returns JSON or a Result.
        assertEquals(0, state(ApiTool.getPayCode("a@example.com", "1")));
        assertEquals(0, state(ApiTool.getPayCodeForAi("app_1")));
        assertEquals(0, state(ApiTool.submitOrder("order-1")));
        assertEquals(0, ApiTool.getPayConfigApp().getState());
        assertEquals(0, ApiTool.getPayCodeForAiForApp().getState());
    }

    @Test
    public void chatAnswersWholeAndStreamed() {
        // The whole answer echoes the message back in dataObject.
        assertEquals("hello there", JSON.parseObject(ApiTool.chat(messages("hello there"))).getString("dataObject"));

        List<String> lines = new ArrayList<>();
        ApiTool.chatByLine350(messages("hello there"), lines::add);
        // The streamed lines split the answer into four-character chunks: "hello there" gives
        // hell, o th and ere. A closing data: [DONE] line follows them.
        assertEquals(Arrays.asList("hell", "o th", "ere"), texts(lines));
        assertEquals("data: [DONE]", lines.get(lines.size() - 1));

        lines.clear();
        // With two messages, only the last one, second, is streamed back, as seco and nd.
        ApiTool.chatByLine350withContextForApp(messages("first", "second"), lines::add, 0);
        assertEquals(Arrays.asList("seco", "nd"), texts(lines));
    }

    private static List<String> texts(List<String> lines) {
        List<String> texts = new ArrayList<>();
        for (String line : lines) {
            // Skips the closing [DONE] line, strips the data: prefix and reads choices[0].text,
            // the shape that LineBean maps.
            if (!line.contains("[DONE]")) {
                texts.add(JSON.parseObject(line.replace("data: ", "")).getJSONArray("choices").getJSONObject(0).getString("text"));
            }
        }
        return texts;
    }

    @Test
    public void mainPrintsTheStreamedAnswer() {
        // main's console output must be exactly this text, so its chunks are printed back to back,
        // with no newlines and nothing else.
        assertEquals("用java写个查找文件", console(() -> ApiTool.main(new String[0])));
    }

    @Test
    public void settingsFunctionsAndVersionCheck() {
        assertEquals(1, state(ApiTool.getSetting()));
        List<?> functions = (List<?>) ApiTool.getFunctions().getDataObject();
        // The elements are cast directly, so the list holds FunctionBean instances rather than
        // JSON objects.
        assertEquals(3, functions.size());
        assertEquals("Chat", ((FunctionBean) functions.get(0)).getName());
        // the app stored versionCode 6; the stand-in's latest is 7
        assertEquals(Boolean.TRUE, ApiTool.checkVersionUpdate().getDataObject());
    }

    @Test
    public void signIgnoresOrderAndTimeasdf() {
        Map<String, String> map = new HashMap<>();
        map.put("b", "2");
        map.put("a", "1");
        Map<String, String> withTime = new HashMap<>(map);
        withTime.put("timeasdf", "123");
        Map<String, String> other = new HashMap<>(map);
        other.put("b", "3");

        // 32 characters is the length of a hex MD5.
        assertEquals(32, ApiTool.getSign(map).length());
        // Adding timeasdf leaves the sign unchanged, so that key is left out of it.
        assertEquals(ApiTool.getSign(map), ApiTool.getSign(withTime));
        // Changing a single value changes the sign.
        assertNotEquals(ApiTool.getSign(map), ApiTool.getSign(other));
    }

    @Test
    public void requestPostAnswersOnAnotherThread() throws Exception {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        // The backend's base URL comes from the system property aiasker.host.
        ApiTool.requestPost(System.getProperty("aiasker.host") + "/getSetting", new HashMap<>(), new ApiTool.OnHttpResult() {
            @Override
            public void onResultSuccess(String res) {
                answers.add(res);
            }

            @Override
            public void onResultErr(String err) {
            }
        });
        // poll waits up to 5 seconds for the callback on whatever thread delivers it, and a
        // timeout gives null, which fails. onResultErr adds nothing, so an error also ends in a
        // timeout.
        assertEquals(1, state(answers.poll(5, TimeUnit.SECONDS)));
    }
}

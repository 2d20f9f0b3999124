package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnSuspendLambdaTest {
    static Object run(int caseIndex, Object captured, Object value) {
        return new VpnSuspendLambda(captured, null, caseIndex).invoke(value, null);
    }

    static SessionState state(boolean mutable, String... names) {
        SessionState state = new SessionState(mutable);
        for (String name : names) {
            state.entries.put(new SessionKey(name), name);
        }
        return state;
    }

    @Test
    public void case0IsTrueForATerminalRecordNotPastTheCapturedOne() {
        ExecutionRecord captured = new ExecutionRecord(7);
        assertEquals(true, run(0, captured, new TerminalRecord(5)));
        assertEquals(false, run(0, captured, new TerminalRecord(8)));
        assertEquals(false, run(0, captured, new ExecutionRecord(5)));
    }

    @Test
    public void case1SavesTheFileAndAnswersThePendingResult() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        File source = File.createTempFile("save", ".txt");
        Files.writeString(source.toPath(), "hello");
        File picked = File.createTempFile("picked", ".txt");
        Uri uri = Uri.fromFile(picked);
        List<String> answers = new ArrayList<>();
        ResultSink sink = new ResultSink() {
            @Override public void success(Object result) { answers.add("success " + result); }
            @Override public void error(String code, String message, Object details) { answers.add(code + ": " + message); }
        };
        FileSaveTask task = new FileSaveTask(activity, source, sink);
        new VpnSuspendLambda(task, uri, null, 1).invoke(null, null);
        assertEquals("hello", Files.readString(picked.toPath()));

        Uri denied = Uri.parse("content://docs/denied");
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(denied, () -> {
            throw new SecurityException("denied");
        });
        task.pendingResult = sink;
        new VpnSuspendLambda(task, denied, null, 1).invoke(null, null);
        FileSaveTask missing = new FileSaveTask(activity, new File(source.getPath() + ".gone"), sink);
        new VpnSuspendLambda(missing, uri, null, 1).invoke(null, null);
        assertEquals(List.of("success " + picked.getPath(), "Security Exception: denied"), answers.subList(0, 2));
        assertTrue(answers.size() == 3 && answers.get(2).startsWith("Error: ") && task.pendingResult == null);
    }

    @Test
    public void case2AppliesTheFunctionToTheState() {
        SessionState state = state(true);
        Function1<Object, Object> put = s -> ((SessionState) s).entries.put(new SessionKey("a"), 1);
        run(2, put, state);
        assertEquals(1, state.asMap().get(new SessionKey("a")));
    }

    @Test
    public void case4TellsWhetherARequestedKeyIsMissing() {
        SessionState state = state(true, "a", "b");
        assertEquals(true, run(4, Set.of("a", "c"), state));
        assertEquals(false, run(4, Set.of("a"), state));
        assertEquals(true, run(4, SentinelSets.ALL, state));
    }

    @Test
    public void case5RemovesTheNamedKeysOrAllOfThem() {
        SessionState state = state(true, "a", "b", "c");
        run(5, List.of("a", "c"), state);
        assertEquals(Set.of(new SessionKey("b")), state.asMap().keySet());
        run(5, null, state);
        assertEquals(0, state.asMap().size());
        assertThrows(IllegalStateException.class, () -> run(5, null, state(false, "a")));
        assertThrows(IllegalStateException.class, () -> run(5, List.of("a"), state(false, "a")));
    }
}

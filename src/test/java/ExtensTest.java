/*
 * Checks top-level Kotlin functions from ExtensKt called from Java: lastChar, the chain ifTrue,
 * ifNot, ifNotOrNull, and run.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ExtensTest {
    @Test
    public void lastCharGivesTheLastTwoCharacters() {
        // The expected result is the last two characters, or the whole string when it is shorter:
        // "abc" gives "bc" and "a" gives "a".
        assertEquals("bc", ExtensKt.lastChar("abc"));
        assertEquals("a", ExtensKt.lastChar("a"));
    }

    @Test
    public void chainRunsTheBranchThatMatches() {
        List<String> ran = new ArrayList<>();
        for (Boolean value : new Boolean[]{true, false, null}) {
            // Each value passes through ifTrue, then ifNot, then ifNotOrNull. A null value is
            // written into the entry as the text "null".
            ExtensKt.ifNotOrNull(ExtensKt.ifNot(ExtensKt.ifTrue(value,
                    () -> add(ran, value + ":true")),
                    () -> add(ran, value + ":not")),
                    () -> add(ran, value + ":notOrNull"));
        }
        // true runs only the ifTrue branch, false runs ifNot and then ifNotOrNull, and null runs
        // only ifNotOrNull.
        assertEquals(List.of("true:true", "false:not", "false:notOrNull", "null:notOrNull"), ran);
        assertEquals(Unit.INSTANCE, ExtensKt.run().invoke());
    }

    /**
     * A Java lambda for a Kotlin function type that returns Unit must return a Unit value, so add
     * returns Unit.INSTANCE.
     */
    private static Unit add(List<String> ran, String entry) {
        ran.add(entry);
        return Unit.INSTANCE;
    }
}

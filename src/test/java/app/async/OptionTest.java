/*
 * Checks two behaviours: zip pairs two present values, and forEach runs a lambda once for each
 * value held by an option or a list.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OptionTest {

    @Test
    public void zipPairsTwoValuesAndIsEmptyWhenEitherIsMissing() {
        Option<Pairs.Pair2<Integer, String>> both = Option.some(1).zip(Option.some("a"));
        assertEquals(Integer.valueOf(1), both.get().first);
        assertEquals("a", both.get().second);

        // zip is empty when either side is none, whichever side that is.
        assertFalse(Option.some(1).zip(Option.<String>none()).isPresent());
        assertFalse(Option.<Integer>none().zip(Option.some("a")).isPresent());
    }

    @Test
    public void forEachWithALambdaVisitsEachValueOnce() {
        List<String> seen = new ArrayList<>();
        Option.some("x").forEach(value -> seen.add(value));
        // An empty option runs the lambda zero times, so the list gets x from the options, then y
        // and z from the list, in that order.
        Option.<String>none().forEach(value -> seen.add(value));
        ImmutableList.of("y", "z").forEach(value -> seen.add(value));
        assertEquals(List.of("x", "y", "z"), seen);
    }
}

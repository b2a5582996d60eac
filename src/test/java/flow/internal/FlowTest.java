/*
 * Plain JUnit tests of small flow helpers. They cover a wrapper that hands collect on to the flow
 * it wraps, an allocation slot that is held until it is freed, two shared functions, and the block
 * kept by SimpleFlow and BlockFlow, along with BlockFlow's printed form.
 */
package flow.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.Unit;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import function.Function2;


import org.junit.Test;

public class FlowTest {
    @Test
    public void wrapperForwardsCollect() {
        // Records what the wrapped flow's collect receives, so assertSame can check that the very
        // same collector and continuation arrive.
        Object[] seen = new Object[2];
        MutableFlow<String> flow = new MutableFlow<String>() {
            public void setValue(String s) {
            }

            public Object collect(FlowCollector<? super String> collector, Continuation<? super Unit> continuation) {
                seen[0] = collector;
                seen[1] = continuation;
                return "collected";
            }

            public Object emit(Object value, Continuation continuation) {
                return null;
            }
        };
        FlowCollector<String> collector = (value, continuation) -> null;
        Continuation<Object> continuation = new Continuation<Object>() {
        };
        // FlowWrapper returns the wrapped flow's own result and passes the collector and
        // continuation through unchanged.
        assertEquals("collected", new FlowWrapper<String>(flow).collect(collector, continuation));
        assertSame(collector, seen[0]);
        assertSame(continuation, seen[1]);
    }

    @Test
    public void slotIsAllocatedOnceUntilFreed() {
        AllocationSlot slot = new AllocationSlot();
        // allocateLocked succeeds once, refuses while the slot is held, and succeeds again after
        // free; every call here passes null.
        assertTrue(slot.allocateLocked(null));
        assertFalse(slot.allocateLocked(null));
        slot.free(null);
        assertTrue(slot.allocateLocked(null));
    }

    @Test
    public void identityAndEqualityFunctions() {
        Object o = new Object();
        assertSame(o, Functions.identityMapper.invoke(o));
        // Compares by equals, not by identity: two distinct "a" strings are equal, two nulls are
        // equal, and null against a value is not.
        assertEquals(true, Functions.equalityComparer.invoke("a", new String("a")));
        assertEquals(true, Functions.equalityComparer.invoke(null, null));
        assertEquals(false, Functions.equalityComparer.invoke("a", null));
    }

    @Test
    public void blockFlowsKeepTheirBlock() {
        Function2<Object, Object, Object> block = new Function2<Object, Object, Object>() {
            public Object invoke(Object a, Object b) {
                return null;
            }

            public String toString() {
                return "B";
            }
        };
        assertSame(block, new SimpleFlow<String>(block).block);
        CoroutineContext context = new CoroutineContext() {
            public String toString() {
                return "C";
            }
        };
        // toString nests the block's own toString and the context, capacity and overflow values
        // given to the constructor: B, C, 3 and 1.
        assertEquals("block[B] -> BlockFlow[context=C, capacity=3, onBufferOverflow=1]",
                new BlockFlow<String>(block, context, 3, 1).toString());
    }
}

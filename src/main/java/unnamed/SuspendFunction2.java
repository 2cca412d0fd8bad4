/*
 * Lets a Java class act as a Kotlin suspend lambda of two arguments: the Function2 call is
 * forwarded unchanged to invokeFromScope, so implementers write only that method, and its return
 * value is invoke's result.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendFunction;

/**
 * A hand-written coroutine body that kotlinx can launch: invoke(receiver, completion) is
 * invokeFromScope(receiver, completion), the receiver being the coroutine scope.
 */
public interface SuspendFunction2 extends Function2<Object, Object, Object>, SuspendFunction {

    Object invokeFromScope(Object receiver, Object completion);

    @Override
    default Object invoke(Object receiver, Object completion) {
        return invokeFromScope(receiver, completion);
    }
}

package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendFunction;

/**
 * A hand-written coroutine body that kotlinx can launch: invoke(scope, completion) is
 * invokeFromScope(scope, completion).
 */
public interface SuspendFunction2 extends Function2<Object, Object, Object>, SuspendFunction {

    Object invokeFromScope(Object a, Object b);

    @Override
    default Object invoke(Object a, Object b) {
        return invokeFromScope(a, b);
    }
}

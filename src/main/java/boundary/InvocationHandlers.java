package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/** webkit's boundary invocation handlers under the names the copied WebMessageFeatures uses. */
public final class InvocationHandlers {
    private InvocationHandlers() {
    }

    /** The handler that BoundaryInterfaceReflectionUtil.createInvocationHandlerFor makes for a delegate. */
    public static final class ListenerHandler implements InvocationHandler {
        private final InvocationHandler handler;

        public ListenerHandler(Object delegate) {
            this.handler = BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(delegate);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            return handler.invoke(proxy, method, args);
        }
    }
}

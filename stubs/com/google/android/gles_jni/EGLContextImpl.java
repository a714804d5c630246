/*
 * Stand-in for Android's EGL context class, whose real constructor builds the native GLImpl that
 * does not exist off a device (EGL10's constants construct it too). It goes ahead of android-all
 * on the test class path. Its GL serves GL10, GL11 and GL11Ext: names from glGen* count up,
 * glGetError reports no error, the extension string is empty, a pointer call given a buffer that
 * is not direct throws as the device binding does, and every other call does nothing.
 */
package com.google.android.gles_jni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class EGLContextImpl extends EGLContext {
    private final GL mGL;

    public EGLContextImpl(long ctx) {
        mGL = (GL) Proxy.newProxyInstance(EGLContextImpl.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class, GL11Ext.class}, new StandInGl());
    }

    @Override
    public GL getGL() {
        return mGL;
    }

    private static class StandInGl implements InvocationHandler {
        private int mNextName = 1;

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            String name = method.getName();
            if ((name.equals("glGenTextures") || name.equals("glGenBuffers")) && args[1] instanceof int[]) {
                // (n, names, offset)
                int[] names = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    names[(Integer) args[2] + i] = mNextName++;
                }
                return null;
            }
            if (name.endsWith("Pointer") && args[args.length - 1] instanceof Buffer
                    && !((Buffer) args[args.length - 1]).isDirect()) {
                throw new IllegalArgumentException("Must use a native order direct Buffer");
            }
            Class<?> type = method.getReturnType();
            if (type == String.class) {
                return "";
            }
            return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
        }
    }
}

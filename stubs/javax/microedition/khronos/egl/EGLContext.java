/*
 * Stand-in for the device's EGL, which does not exist off a device: Android's own
 * EGLContext.getEGL() reaches native code that Robolectric lacks. This class goes ahead of
 * android-all on the test class path. Its EGL10 answers every call as a success, with plain
 * placeholder displays, configs and surfaces, and contexts whose GL is the stand-in in
 * com.google.android.gles_jni.EGLContextImpl. Nothing is drawn.
 */
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, new StandInEgl());

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static class StandInEgl implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            switch (method.getName()) {
                case "eglGetDisplay":
                    return new EGLDisplay() { };
                case "eglChooseConfig":
                    // (display, attribList, configs, configSize, numConfig): one config serves all.
                    if (args[2] != null) {
                        ((EGLConfig[]) args[2])[0] = new EGLConfig() { };
                    }
                    ((int[]) args[4])[0] = 1;
                    return true;
                case "eglCreateContext":
                    return new EGLContextImpl(1);
                case "eglCreateWindowSurface":
                case "eglCreatePbufferSurface":
                    return new EGLSurface() { };
                case "eglGetError":
                    return EGL10.EGL_SUCCESS;
                default:
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
            }
        }
    }
}

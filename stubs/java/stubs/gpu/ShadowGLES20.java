// Stand-in for the device's GPU, which the host (Robolectric) does not have: a shadow of
// android.opengl.GLES20 for the start and the tests (registered in robolectric.properties).
// It answers as an OpenGL ES 2.0 GPU would: its version and extension strings, its limits for
// glGetIntegerv (those of a common phone GPU of its day), new names for textures,
// buffers, shaders and programs, shaders that compile and programs that link. Every other call
// draws nothing, as on the host without this shadow.
package stubs.gpu;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(GLES20.class)
public class ShadowGLES20 {
    private static final Map<Integer, int[]> LIMITS = new HashMap<Integer, int[]>();

    static {
        LIMITS.put(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, new int[]{16});
        LIMITS.put(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, new int[]{32});
        LIMITS.put(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, new int[]{16});
        LIMITS.put(GLES20.GL_MAX_TEXTURE_SIZE, new int[]{4096});
        LIMITS.put(GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, new int[]{4096});
        LIMITS.put(GLES20.GL_MAX_RENDERBUFFER_SIZE, new int[]{4096});
        LIMITS.put(GLES20.GL_MAX_VERTEX_ATTRIBS, new int[]{16});
        LIMITS.put(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, new int[]{256});
        LIMITS.put(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, new int[]{256});
        LIMITS.put(GLES20.GL_MAX_VARYING_VECTORS, new int[]{15});
        LIMITS.put(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, new int[]{1, 8});
        LIMITS.put(GLES20.GL_ALIASED_POINT_SIZE_RANGE, new int[]{1, 1024});
        LIMITS.put(GLES20.GL_MAX_VIEWPORT_DIMS, new int[]{4096, 4096});
    }

    private static int lastName;

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VENDOR:
                return "stubs.gpu";
            case GLES20.GL_RENDERER:
                return "stubs.gpu ShadowGLES20";
            case GLES20.GL_VERSION:
                return "OpenGL ES 2.0 stubs.gpu";
            case GLES20.GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 1.00";
            case GLES20.GL_EXTENSIONS:
                return "GL_OES_element_index_uint GL_OES_EGL_image_external";
            default:
                return null;
        }
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        int[] value = LIMITS.get(pname);
        // A pname missing from LIMITS leaves params untouched here, while a real driver either
        // writes a value for it or records GL_INVALID_ENUM.
        if (value != null) System.arraycopy(value, 0, params, offset, value.length);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        newNames(n, textures, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        newNames(n, buffers, offset);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastName;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastName;
    }

    /** Shaders compile. */
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Every other query, such as GL_INFO_LOG_LENGTH or GL_SHADER_TYPE, reads 0 here, where a
        // real driver reports the actual value.
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
    }

    /** Programs link. */
    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        // GL_ACTIVE_UNIFORMS, GL_ACTIVE_ATTRIBUTES and the rest read 0 too, so a program seems to
        // have no active uniforms or attributes.
        params[offset] = pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    private static void newNames(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) names[offset + i] = ++lastName;
    }
}

/*
 * Hosts OpenGL ES 2 rendering on a GLSurfaceView by installing its own EGL context factory and EGL
 * config chooser. Both constructors call configure(false, 0, 0), so the view asks for an opaque
 * 5-6-5 RGB config with no alpha and no depth or stencil minimum. The chooser runs two steps: EGL
 * first narrows configs by the minimums in configSpec, then the chooser keeps the first config
 * whose color sizes match exactly. The factory then builds the context and logs any EGL errors
 * raised around that call.
 */
package com.beltanex.mediastream.video.display;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.beltanex.mediastream.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GL2JNIView extends GLSurfaceView {
	private static class ContextFactory implements EGLContextFactory {
		// EGL_CONTEXT_CLIENT_VERSION
		private static int contextClientVersion = 0x3098;
		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			Log.info("creating OpenGL ES 2.0 context");
			// Drains errors left by earlier EGL calls, so the check after creation reports only
			// errors from eglCreateContext.
			checkEglError("Before eglCreateContext", egl);
			// EGL attribute lists are key/value pairs closed by EGL_NONE.
			int[] attrib_list = {contextClientVersion, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * eglGetError returns and clears one pending error per call, so the loop logs each queued code
	 * in hex until EGL_SUCCESS comes back.
	 */
	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.error(String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	private static class ConfigChooser implements EGLConfigChooser {
		private static int esVersion = 4;
		public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
			mRedSize = r;
			mGreenSize = g;
			mBlueSize = b;
			mAlphaSize = a;
			mDepthSize = depth;
			mStencilSize = stencil;
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] num_config = new int[1];
			// With a null config array, this first call only writes the number of matching configs
			// into num_config[0].
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);

			int numConfigs = num_config[0];
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}
			EGLConfig[] configs = new EGLConfig[numConfigs];
			// Second call fills an array sized from the count found above.
			egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
			return findMatchingConfig(egl, display, configs);
		}

		/**
		 * Returns the first config with at least the requested depth and stencil bits and exactly
		 * the requested red, green, blue and alpha sizes, or null if none fits; for (5,6,5,0,0,0)
		 * an 8-8-8-8 config is skipped, while a 5-6-5-0 config with any depth is taken.
		 */
		public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			for (EGLConfig config : configs) {
				int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				if ((d >= mDepthSize) && (s >= mStencilSize)) {
					int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
					int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
					int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
					if ((r == mRedSize) && (g == mGreenSize) && (b == mBlueSize) && (a == mAlphaSize)) {
						return config;
					}
				}
			}
			return null;
		}

		/**
		 * Reads the value through the single-element mValue buffer held by this chooser; callers
		 * pass 0 as default, so a failed depth or stencil query counts as zero bits.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}
		/**
		 * eglChooseConfig treats these color sizes as minimums, so 5-6-5 and 8-8-8 configs both
		 * pass here and findMatchingConfig makes the exact pick.
		 */
		private static int[] configSpec = {
			EGL10.EGL_RED_SIZE, 4,
			EGL10.EGL_GREEN_SIZE, 4,
			EGL10.EGL_BLUE_SIZE, 4,
			// EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT
			0x3040, 4,
			EGL10.EGL_NONE
		};

		private int mRedSize;
		private int mGreenSize;
		private int mBlueSize;
		private int mAlphaSize;
		private int mDepthSize;
		private int mStencilSize;
		private int[] mValue = new int[1];
	}

	public GL2JNIView(Context context) {
		super(context);
		configure(false,0,0);
	}

	public GL2JNIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure(false,0,0);
	}

	/**
	 * GLSurfaceView accepts setEGLConfigChooser and setEGLContextFactory only before setRenderer,
	 * so this runs from the constructors; translucent switches the surface to
	 * PixelFormat.TRANSLUCENT and asks for 8-8-8-8 instead of 5-6-5-0.
	 */
	private void configure(boolean translucent, int depth, int stencil) {
		if (translucent)
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new ContextFactory());
		ConfigChooser chooser = null;
		if (translucent) {
			chooser = new ConfigChooser(8, 8, 8, 8, depth, stencil);
		} else {
			chooser = new ConfigChooser(5, 6, 5, 0, depth, stencil);
		}
		setEGLConfigChooser(chooser);

	}

}

/*
 * Picks an image file through a chooser dialog and shows it in an ImageView, decoded at a
 * power-of-two sample size so its longer side fits the GL texture limit. The limit comes from
 * getMaxTextureSize, which builds a short-lived EGL pbuffer and context to query it; if that
 * throws, the limit stays 0 and no downscaling happens. The static scale repeats the same sizing
 * for callers without the activity, and getMaximumTextureSize only feeds a log line.
 */
package ru.dalvilix.safemessagelite.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.dialog.DlgChooseFile;
import ru.dalvilix.safemessagelite.util.image.ImageUtil;
import ru.dalvilix.safemessagelite.util.image.Size;
import ru.dalvilix.safemessagelite.util.io.XFile;

public class TestImageView2Activity extends AppCompatActivity {
	private static final String TAG = TestImageView2Activity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_image_view);
		L.d(TAG, "onCreate");
		int[] maxTextureSize = new int[1];
		// Read without setting up a context first, unlike getMaxTextureSize; this value and the
		// EGL figure on the next line are only logged.
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		L.d(TAG, "maxTextureSize: ", maxTextureSize[0]);
		L.d(TAG, "maxTextureSize: ", getMaximumTextureSize());

		// All the work happens in this callback once a file is picked; any exception inside it is
		// logged and the ImageView keeps its previous content.
		DlgChooseFile d=new DlgChooseFile(this, "", new DlgChooseFile.IResult() {

			@Override
			public void onChooseFile(File selectedFile) {
				try {
					// Stays 0 if the EGL probe throws, which skips the scaling loop and decodes at
					// sample size 1.
					int maxTextureSize = 0;
					try {
                        // The per-side texture limit is compared with the longer side below.
                        maxTextureSize = getMaxTextureSize()[0];
                    } catch (Exception e) {
						L.e(TAG, e);
					}
					L.d(TAG, "maxTextureSize: ", maxTextureSize);
					L.d(TAG, selectedFile.getAbsolutePath());
					L.d(TAG, selectedFile.length());
					// The whole file is held in memory here just so its dimensions can be read.
					byte[] bytes = XFile.readAllBytes(selectedFile);

					Size realImageSize = ImageUtil.getImageSize(
							TestImageView2Activity.this, bytes);
					L.d(TAG, "real image size 1: ", realImageSize.width,
							realImageSize.height);
					int scale = 1;
					if (maxTextureSize > 0) {
						{
							int currentSize = Math.max(realImageSize.width, realImageSize.height);
							// Each pass doubles scale until the longer side, sampled by it, fits
							// the limit. Only the bounds are read, so nothing is decoded yet.
							while (maxTextureSize < currentSize) {
								scale *= 2;
								// Ceiling division: with a limit of 4096 and a longer side of
								// 10000, scale 2 gives 5000, still too big, and scale 4 gives
								// 2500, so the loop ends at 4.
								currentSize = (Math.max(realImageSize.width, realImageSize.height) + scale - 1) / scale;
								L.d(TAG, "real image size scaled by: ", scale);
								L.d(TAG, "currentSize: ", currentSize);
							}
						}
					}
					// Decoded once, at the sample size found above, never at full size first.
					Bitmap image = ImageUtil.resizedBitmap6(selectedFile, scale);
					L.d(TAG, "real image size 2: ", image.getWidth(),
							image.getHeight());
					ImageView iv = (ImageView) findViewById(R.id.image);
					assert iv != null;
					iv.setImageBitmap(image);
				} catch (Exception ex) {
					L.e(TAG, ex);
				}
			}
		});
        // Nothing reaches the ImageView until the user chooses a file.
        d.show();
	}

	/**
	 * Same downscaling as the dialog callback, but returns the bitmap instead of showing it. A
	 * zero limit returns the full decode.
	 */
	public static Bitmap scale(File selectedFile) throws Exception {
		int maxTextureSize = 0;
		try {
            maxTextureSize = getMaxTextureSize()[0];
        } catch (Exception e) {
			L.e(TAG, e);
		}
		L.d(TAG, "maxTextureSize: ", maxTextureSize);
		L.d(TAG, selectedFile.getAbsolutePath());
		L.d(TAG, selectedFile.length());
		// Passes null for the context, where the dialog callback passes the activity.
		Size realImageSize = ImageUtil.getImageSize(null, XFile.readAllBytes(selectedFile));

		int scale = 1;
		if (maxTextureSize > 0) {
			{
				int currentSize = Math.max(realImageSize.width, realImageSize.height);
				while (maxTextureSize < currentSize) {
					scale *= 2;
					currentSize = (Math.max(realImageSize.width, realImageSize.height) + scale - 1) / scale;
					L.d(TAG, "real image size scaled by: ", scale);
					L.d(TAG, "currentSize: ", currentSize);
				}
			}
		}
		Bitmap image = ImageUtil.resizedBitmap6(selectedFile, scale);
		L.d(TAG, "real image size 2: ", image.getWidth(),
				image.getHeight());
		return image;
	}

	/**
	 * Takes the largest EGL_MAX_PBUFFER_WIDTH over every config of the default display, a pbuffer
	 * limit rather than a GL query; onCreate only logs it.
	 */
	public int getMaximumTextureSize() {
		// Инициализируем дисплей EGL
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl
				.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int version[] = new int[2];
		egl.eglInitialize(display, version);

		// Получаем конфигурацию
		int totalConfigurations[] = new int[1];
		// The first call, with a null array, only fills in the count, which then sizes the array
		// for the second call.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);
		EGLConfig configurationsList[] = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList,
				totalConfigurations[0], totalConfigurations);

		int textureSize[] = new int[1];
		int maximumTextureSize = 0;

		// Перебираем все доступные конфигурации
		for (int i = 0; i < totalConfigurations[0]; i++) {
			// Получаем максимальную ширину pbuffer для данной
			// конфигурации
			egl.eglGetConfigAttrib(display, configurationsList[i],
					EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

			// Помним самый большой
			if (maximumTextureSize < textureSize[0]) {
				maximumTextureSize = textureSize[0];
			}

			L.d("GLHelper", Integer.toString(textureSize[0]));
		}
		// Освобождаем дисплей
		egl.eglTerminate(display);

		L.d("GLHelper",
				"Maximum GL texture size: " + Integer.toString(maximumTextureSize));
		return maximumTextureSize;
	}

	  /**
	   * Creates a throwaway 64x64 pbuffer and a context with client version 1 so
	   * GL_MAX_TEXTURE_SIZE can be read while a context is current, then tears everything down.
	   * Returns a one-element array, which both callers index at 0.
	   */
	  public static int[] getMaxTextureSize() {
	    EGL10 egl = (EGL10) EGLContext.getEGL();
	    EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

	    int[] vers = new int[2];
	    egl.eglInitialize(dpy, vers);

	    // Asks for an RGB colour buffer at level 0 that supports pbuffer surfaces; EGL_NONE ends
	    // the attribute list.
	    int[] configAttr = {
	      EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
	      EGL10.EGL_LEVEL, 0,
	      EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
	      EGL10.EGL_NONE
	    };

	    EGLConfig[] configs = new EGLConfig[1];
	    int[] numConfig = new int[1];
	    egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);

	    if (numConfig[0] == 0) { // No config found.
	    }

	    EGLConfig config = configs[0];
		EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config,
				new int[] { EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64,
						EGL10.EGL_NONE });

	    final int EGL_CONTEXT_CLIENT_VERSION=0x3098;
		int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
	    EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT,
	      attrib_list);

	    // glGetIntegerv on the next lines needs this context to be current on the calling thread.
	    egl.eglMakeCurrent(dpy, surf, surf, ctx);
	    int[] maxTextureSize = new int[1];
	    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

	    // Surface and context are unbound before they are destroyed and the display is terminated.
	    egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
	        EGL10.EGL_NO_CONTEXT);
	    egl.eglDestroySurface(dpy, surf);
	    egl.eglDestroyContext(dpy, ctx);
	    egl.eglTerminate(dpy);

	    return maxTextureSize;
	  }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			L.d(TAG, "onNewIntent");
			// setIntent makes getIntent return the new intent instead of the one that started the
			// activity; if it has no extras, the resulting exception is caught and logged.
			setIntent(intent);
			Intent i = getIntent();
			String image = i.getExtras().getString("image");
			L.d(TAG, image);
		} catch (Exception ex) {
			L.e(TAG, ex);
		}
	}
}

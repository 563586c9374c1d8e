/*
 * Returns strings produced by native methods of the "keys" library, one getter per label. The demo
 * or non-demo native variant is chosen from the demo flag on the ApplicationConfigs singleton. The
 * HMAC getter also branches on the app schema. Each getter reads the singleton afresh on every
 * call, so changing the flag later changes which native method answers.
 */
package com.pellavio.app;

public class ApiSecretKeyConfigs {
	static {
		System.loadLibrary("keys");
	}

	/**
	 * Each native method has a plain and a Demo variant; key 7 also has variants for the foody,
	 * tablenow and deliverynow schemas.
	 */
	public static native String getNativeKey1();

	public static native String getNativeKey1Demo();

	public static native String getNativeKey2();

	public static native String getNativeKey2Demo();

	public static native String getNativeKey3();

	public static native String getNativeKey3Demo();

	public static native String getNativeKey4();

	public static native String getNativeKey4Demo();

	public static native String getNativeKey5();

	public static native String getNativeKey5Demo();

	public static native String getNativeKey6();

	public static native String getNativeKey6Demo();

	public static native String getNativeKey7();

	public static native String getNativeKey7Demo();

	public static native String getNativeKey7Foody();

	public static native String getNativeKey7FoodyDemo();

	public static native String getNativeKey7TableNow();

	public static native String getNativeKey7TableNowDemo();

	public static native String getNativeKey7Now();

	public static native String getNativeKey7NowDemo();

	public static String getSERVER_AES256_KEY_ENCRYPT() {

		// isBuildDemo defaults to true in ApplicationConfigs, so the demo string is returned
		// unless setBuildDemo(false) has been called.
		if (ApplicationConfigs.getInstance() != null) {

			if (ApplicationConfigs.getInstance().isBuildDemo()) {

				return getNativeKey1Demo();

			} else {

				return getNativeKey1();
			}
		}

		return ApiSecretKeyConfigs.getNativeKey1Demo();
	}

	public static String getSERVER_AES256_IV_ENCRYPT() {

		if (ApplicationConfigs.getInstance() != null) {

			if (ApplicationConfigs.getInstance().isBuildDemo()) {

				return getNativeKey2Demo();

			} else {

				return getNativeKey2();
			}
		}

		return ApiSecretKeyConfigs.getNativeKey2Demo();
	}

	public static String getSERVER_AES256_KEY_DECRYPT() {

		if (ApplicationConfigs.getInstance() != null) {

			if (ApplicationConfigs.getInstance().isBuildDemo()) {

				return getNativeKey3Demo();

			} else {

				return getNativeKey3();
			}
		}

		return ApiSecretKeyConfigs.getNativeKey3Demo();
	}

	public static String getSERVER_AES256_IV_DECRYPT() {

		if (ApplicationConfigs.getInstance() != null) {

			if (ApplicationConfigs.getInstance().isBuildDemo()) {

				return getNativeKey4Demo();

			} else {

				return getNativeKey4();
			}
		}

		return ApiSecretKeyConfigs.getNativeKey4Demo();
	}

	public static String getSERVER_AES256_KEY_ENCRYPT_PASSWORD() {

		if (ApplicationConfigs.getInstance() != null) {

			if (ApplicationConfigs.getInstance().isBuildDemo()) {

				return getNativeKey5Demo();

			} else {

				return getNativeKey5();
			}
		}

		return ApiSecretKeyConfigs.getNativeKey5Demo();
	}

	public static String getSERVER_AES256_IV_ENCRYPT_PASSWORD() {

		if (ApplicationConfigs.getInstance() != null) {

			if (ApplicationConfigs.getInstance().isBuildDemo()) {

				return getNativeKey6Demo();

			} else {

				return getNativeKey6();
			}
		}

		return ApiSecretKeyConfigs.getNativeKey6Demo();
	}

	public static String getHMAC_SHA256_SECRET_KEY() {

		if (ApplicationConfigs.getInstance() != null) {

			// getSchemaApp goes through the registered base application, so this throws
			// NullPointerException if setBaseApplication has not run or the schema is null.
			// Matching ignores case, so "Foody" and "FOODY" both pick the foody pair.
			if (ApplicationConfigs.getInstance().getSchemaApp().equalsIgnoreCase("foody")) {

				if (ApplicationConfigs.getInstance().isBuildDemo()) {

					return getNativeKey7FoodyDemo();

				} else {

					return getNativeKey7Foody();
				}

			} else if (ApplicationConfigs.getInstance().getSchemaApp().equalsIgnoreCase("tablenow")) {

				if (ApplicationConfigs.getInstance().isBuildDemo()) {

					return getNativeKey7TableNowDemo();

				} else {

					return getNativeKey7TableNow();
				}

			} else if (ApplicationConfigs.getInstance().getSchemaApp().equalsIgnoreCase("deliverynow")) {

				if (ApplicationConfigs.getInstance().isBuildDemo()) {

					return getNativeKey7NowDemo();

				} else {

					return getNativeKey7Now();
				}

			} else {

				// Any other schema, including an empty string, uses the generic key 7 pair.
				if (ApplicationConfigs.getInstance().isBuildDemo()) {

					return getNativeKey7Demo();

				} else {

					return getNativeKey7();
				}
			}
		}

		// The fallback here is the foody demo variant, not the generic key 7 demo variant.
		return ApiSecretKeyConfigs.getNativeKey7FoodyDemo();
	}
}

/*
 * Checks RSMSDK's static side. Before init, the getters give an empty package name and a null
 * signature. After init with an activity whose package is signed by a known certificate, they give
 * the package name and the hex modulus of that certificate's RSA key. It also checks that
 * subString strips whitespace and that Debug logs under tag "RSM" only while the debug switch is
 * on.
 */
package com.google.wons.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RSMSDKTest {
	// self-signed 512-bit RSA certificate made once with keytool
	private static final String CERT = "MIIBMjCB3aADAgECAghySAjWb5BgVDANBgkqhkiG9w0BAQsFADAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNzA5NTY1MVoYDzIxMjYxMTIzMDk1NjUxWjAMMQowCAYDVQQDEwF0MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKytzZs9yKErhSwNSGdJqJmgTpgvqXvIZf25MeblRh6ObUHEB9eso4IDf0y3WCnkNoaDcbeRjNI6ufJXL83Sw2ECAwEAAaMhMB8wHQYDVR0OBBYEFAPoyjw5OjDFmompQQxbvDpzbbW0MA0GCSqGSIb3DQEBCwUAA0EASGHXsZcLYQQMBUDMN5ElF99JpO1gkcY/rEg5dFSC8TEXUgS5C9C9r5mQHb8lN9fZQ3C0MDKDs98NAGUsEC2w2w==";

	@After
	public void tearDown() {
		// The debug switch is static, so it is turned off after each test.
		RSMSDK.setDebugSwitch(false);
	}

	@Test
	public void initGivesPackageAndSigningModulus() throws Exception {
		// other classes in this JVM may have run init already
		Field context = RSMSDK.class.getDeclaredField("mContext");
		// Clears the static context through reflection so the pre-init values can be read.
		context.setAccessible(true);
		context.set(null, null);
		assertEquals("", RSMSDK.getPackageName());
		assertNull(RSMSDK.getSignInfo());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		byte[] der = Base64.getDecoder().decode(CERT);
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		// Puts the certificate on the package info and installs it again, so the package manager
		// returns it as the signature.
		info.signatures = new Signature[] { new Signature(der) };
		shadowOf(activity.getPackageManager()).installPackage(info);
		RSMSDK.setDebugSwitch(true);
		RSMSDK.init(activity, null, null);
		assertEquals(activity.getPackageName(), RSMSDK.getPackageName());
		RSAPublicKey key = (RSAPublicKey) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
		// BigInteger.toString(16) gives lowercase hex without leading zeros, the form getSignInfo
		// must match.
		assertEquals(key.getModulus().toString(16), RSMSDK.getSignInfo());
		// Spaces, tabs, carriage returns and line feeds are all removed.
		assertEquals("ab:1", RSMSDK.subString(" a\tb\r\n: 1 "));

		assertEquals("RSMSDK init", ShadowLog.getLogsForTag("RSM").get(0).msg);
		RSMSDK.setDebugSwitch(false);
		RSMSDK.Debug("off");
		// With the switch off, Debug adds no log entry, so only the init message remains.
		assertEquals(1, ShadowLog.getLogsForTag("RSM").size());
	}
}

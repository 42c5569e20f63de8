package com.landaRen.SRGameStateService;

import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Decides whether a calling uid may use the service by hashing its package names and matching them
 * against a set of SHA-256 digests.
 */
final class PackageIdentityVerifier {
	enum Authorization {
		AUTHORIZED,
		PENDING_ALLOWLIST,
		DENIED
	}

	/**
	 * Built-in uppercase hex SHA-256 digests of package names; always included, so they match even
	 * before a dynamic list arrives.
	 */
	private static final String[] PRESET_PACKAGE_SHA256 = {
		"E5855A4B79E3A228F1FC93DFE8B9AF724C2D84474D489C771E543289D5F49DC0",
		"1F7FF0F7F4C53309BC969996CF7D5E4ADF9C8FC75F676745467C98636C6CE1DE",
		"9294E93A92C84B44F3C34270DE76800200B27C9CA6B2B4A7C0CB4350C9CC6475",
		"95704BDC8F4D52DFE534A25B9ED644044814E99479DAE5A622AA1832A2572169",
		"CE5B2D55862019D2890FBA52200A77EE0BCD442DDD8C1354C8B98B2EE43C3329",
		"9EC4C7CB1063F8AC3D5163A1C7C154EA063BD27CBEB2FCA9DF09A4E8ACA1A5D0",
		"2A4686F99B91999C876D3FFC73AA9EE5BAF8A17D59742E8F78EEE4DAE2C50E91"
	};

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private PackageIdentityVerifier() {}

	/**
	 * Presets plus digests of the given names; a null array or null entries add nothing, and
	 * duplicates collapse in the set.
	 */
	static HashSet<String> BuildAllowedPackageDigests(String[] dynamicPackageNames) {
		HashSet<String> digests = new HashSet<String>(Arrays.asList(PRESET_PACKAGE_SHA256));
		if (dynamicPackageNames != null) {
			for (String packageName : dynamicPackageNames) {
				String digest = HashPackageName(packageName);
				if (digest != null) {
					digests.add(digest);
				}
			}
		}
		return digests;
	}

	/**
	 * Order matters: any digest match wins first; before the dynamic list is loaded an unmatched
	 * caller is pending, not denied; only after loading can the bypass grant the "Guest" group.
	 */
	static Result Verify(PackageManager pm, int uid, Set<String> allowedPackageDigests,
		boolean dynamicAllowlistLoaded, boolean disablePackageNameVerify) {
		if (pm == null) {
			return new Result(Authorization.DENIED, null);
		}

		String[] packages = pm.getPackagesForUid(uid);
		if (packages == null || packages.length == 0) {
			return new Result(Authorization.DENIED, null);
		}

		// A shared uid maps to several packages; any one match is enough.
		for (String packageName : packages) {
			String digest = HashPackageName(packageName);
			if (digest != null && allowedPackageDigests != null && allowedPackageDigests.contains(digest)) {
				// The matched package name becomes the permission group.
				return new Result(Authorization.AUTHORIZED, packageName);
			}
		}

		if (!dynamicAllowlistLoaded) {
			return new Result(Authorization.PENDING_ALLOWLIST, null);
		}

		if (disablePackageNameVerify) {
			return new Result(Authorization.AUTHORIZED, "Guest");
		}

		return new Result(Authorization.DENIED, null);
	}

	private static String HashPackageName(String packageName) {
		if (packageName == null) {
			return null;
		}

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(packageName.getBytes(StandardCharsets.UTF_8));
			return ToUpperHex(hash);
		} catch (NoSuchAlgorithmException e) {
			Utility.LogError("SHA-256 is unavailable: " + e);
			return null;
		}
	}

	/**
	 * Two uppercase digits per byte, high nibble first, e.g. byte 0xA5 gives "A5"; the case must
	 * match the presets.
	 */
	private static String ToUpperHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; ++i) {
			// Masking keeps sign-extended bytes from producing negative indices.
			int value = bytes[i] & 0xFF;
			chars[i * 2] = HEX_DIGITS[value >>> 4];
			chars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
		}
		return new String(chars);
	}

	static final class Result {
		private final Authorization authorization;
		private final String permissionGroup;

		private Result(Authorization authorization, String permissionGroup) {
			this.authorization = authorization;
			this.permissionGroup = permissionGroup;
		}

		Authorization GetAuthorization() {
			return authorization;
		}

		String GetPermissionGroup() {
			return permissionGroup;
		}

		boolean IsAllowed() {
			return authorization == Authorization.AUTHORIZED;
		}
	}
}

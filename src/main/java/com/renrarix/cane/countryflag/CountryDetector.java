/*
 * Works out an upper-case ISO country code by trying three sources in turn: the region of the
 * SIM's own phone number, parsed with libphonenumber, then the mobile network's country, then the
 * country of the current resource locale. The telephony sources are read only when
 * READ_PHONE_STATE is granted; otherwise the locale alone decides.
 */
package com.renrarix.cane.countryflag;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Locale;

public class CountryDetector {

	public static String getCountryIso(Context context) {
		TelephonyManager telephonyManager = null;

		if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")) {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}

		// Get country based on SIM

		String countryIso = null;

		if (telephonyManager != null) {
			String phoneNumber = telephonyManager.getLine1Number();

			// Empty numbers and strings made only of zeros are skipped instead of being parsed.
			if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.matches("^0*$")) {
				countryIso = getRegionCode(phoneNumber);
			}
		}

		// Get country based on NETWORK

		if (countryIso == null) {
			
			if (telephonyManager != null) {
				countryIso = telephonyManager.getNetworkCountryIso();
			}
	
			// Get country based on locale
	
			if (TextUtils.isEmpty(countryIso)) {
				Configuration config = context.getResources().getConfiguration();
				countryIso = config.locale.getCountry();
			}
		}

		// Locale.US keeps upper-casing independent of the user's own locale.
		return countryIso != null ? countryIso.toUpperCase(Locale.US) : null;
	}

	private static String getRegionCode(String phoneNumber) {
		String regionCode = null;

		if (phoneNumber != null) {
			PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

			try {
				// With no default region, only numbers written with a leading plus and country
				// code parse; anything else throws, leaving null so the network is tried next.
				PhoneNumber number = phoneNumberUtil.parse(phoneNumber, null);
				regionCode = phoneNumberUtil.getRegionCodeForNumber(number);

			} catch (NumberParseException e) {
				// Ignore
			}
		}

		return regionCode;
	}
}

/*
 * Checks how CytalorSDK turns the game's string-encoded analytics calls into Facebook and
 * AppsFlyer events, by reading back what those libraries write to the log. It also checks the
 * parsing helpers that CytalorSDK exposes for parameter strings, numbers, currencies and unique
 * strings.
 */
package com.cytalor.heroapk;

import static com.cytalor.heroapk.HeroActivityTest.launch;
import static com.cytalor.heroapk.HeroActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	private static List<String> facebookEvents()
	{
		return log("FacebookSDK.AppEvents");
	}

	@Test
	public void facebookEventsGetTheSdkNames()
	{
		// Facebook's SDK writes app events to the log only with debug on and APP_EVENTS logging
		// added, so both are set before the launch.
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		launch();
		// Events logged during launch are counted and skipped, so the sublist below holds only
		// what the four calls produced.
		int before = facebookEvents().size();

		CytalorSDK.facebookAppEvent("logEvent", "{FBSDKAppEventNameRated}", "sum=4", "{FBSDKAppEventParameterNameMaxRatingValue}=5");
		CytalorSDK.facebookAppEvent("logPurchase", "", "amount=1.5&currency=EUR", "");
		CytalorSDK.facebookAppEvent("logPurchase", "", "amount=1.5", "");
		CytalorSDK.facebookAppEvent("logSomething", "{FBSDKAppEventNameRated}", "sum=4", "");

		List<String> events = facebookEvents().subList(before, facebookEvents().size());
		// Four calls give two events: the unknown method logSomething and a purchase with no
		// currency are both expected to log nothing.
		assertEquals(2, events.size());
		// Braced names are Facebook SDK constant names, so {FBSDKAppEventNameRated} must come out
		// as fb_mobile_rate and the rating parameter as fb_max_rating_value, while sum in the
		// value string becomes _valueToSum.
		assertTrue(events.get(0), events.get(0).contains("\"_eventName\":\"fb_mobile_rate\"")
				&& events.get(0).contains("\"_valueToSum\":4") && events.get(0).contains("\"fb_max_rating_value\":\"5\""));
		assertTrue(events.get(1), events.get(1).contains("\"_eventName\":\"fb_mobile_purchase\"")
				&& events.get(1).contains("\"_valueToSum\":1.5") && events.get(1).contains("\"fb_currency\":\"EUR\""));
	}

	@Test
	public void appsflyerEventsGetConvertedKeysAndTypedValues()
	{
		launch();

		// Values are typed by key: level as Integer, revenue as Double, and content list and
		// unknown keys such as foo as String.
		CytalorSDK.appsflyerEvent("{AFEventLevelAchieved}", "{AFEventParamLevel}=3&{AFEventParamRevenue}=1.5&{AFEventParamContentList}=a&foo=bar");
		CytalorSDK.appsflyerEvent("{AFEventLevelAchieved}", "{AFEventParamLevel}=high");

		List<String> tracked = log("AppsFlyerLib");
		// The two calls made the last two trackEvent lines, so they are read from the end of the
		// log.
		String event = tracked.get(tracked.size() - 2);
		assertTrue(event, event.startsWith("trackEvent: af_level_achieved ") && event.contains(" af_level=3:Integer")
				&& event.contains(" af_revenue=1.5:Double") && event.contains(" af_content_list=a:String")
				&& event.contains(" foo=bar:String"));
		// A level that does not parse as an integer is expected as 0, still typed Integer, rather
		// than as the text.
		assertEquals("trackEvent: af_level_achieved af_level=0:Integer", tracked.get(tracked.size() - 1));
	}

	@Test
	public void parsingHelpersFollowTheirRules()
	{
		// Pairs split on & and then on =. A key without = gets an empty value, and only the text
		// up to a second = is kept, so c=x=y gives x.
		Bundle bundle = CytalorSDK.parseParameters("a=1&b&c=x=y", "&", "=");
		assertEquals(List.of("1", "", "x"), List.of(bundle.getString("a"), bundle.getString("b"), bundle.getString("c")));
		// An empty key is dropped, so a lone = gives an empty bundle.
		assertTrue(CytalorSDK.parseParameters("=", "&", "=").isEmpty());
		assertEquals("fb_level", CytalorSDK.parseFacebookParameters("{FBSDKAppEventParameterNameLevel}=2", "&", "=")
				.keySet().iterator().next());

		// 3000000000 is above Integer.MAX_VALUE (2147483647), so, like empty and null input, it
		// yields the default 7.
		assertEquals(7, CytalorSDK.parseIntegerValue("3000000000", 7));
		assertEquals(7, CytalorSDK.parseIntegerValue("", 7));
		assertEquals(7, CytalorSDK.parseIntegerValue(null, 7));
		assertEquals(1000.0, CytalorSDK.parseDoubleValue("1e3", 0), 0);
		assertEquals("USD", CytalorSDK.parseCurrency("XX").getCurrencyCode());

		// The app's clock is Robolectric's, which stands still while the test runs.
		String unique = CytalorSDK.generateUniqueString("cytalor");
		// The expected form is the prefix, then the uptime in hex, then ten lowercase letters or
		// digits.
		assertTrue(unique, unique.matches("cytalor" + Long.toHexString(SystemClock.uptimeMillis()) + "[a-z0-9]{10}"));
	}
}

package jp.garlevio.prirator.picasadaydream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pages.WelcomePage;

public final class MyWelcomeActivity extends com.stephentuso.welcome.i_2 {
	public static final MyWelcomeCompanion Companion = new MyWelcomeCompanion(null);

	@Override
	protected com.stephentuso.welcome.j_2 G0() {
		// Adds two pages in order, each built from a resource id and two strings. The remaining
		// builder calls take resource ids and one fixed int as they stand.
		com.stephentuso.welcome.j_2 configuration = new com.stephentuso.welcome.j_2.c_2(this).s(2131099755).v(new WelcomePage(2131230912, getString(2131886603), getString(2131886602))).v(new WelcomePage(2131231035, getString(2131886601), getString(2131886600))).t(17432577).r();
		Intrinsics.checkNotNullExpressionValue(configuration, "Builder(this)\n          …out)\n            .build()");
		return configuration;
	}

	public static final class MyWelcomeCompanion {
		private MyWelcomeCompanion() {
		}

		public MyWelcomeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
